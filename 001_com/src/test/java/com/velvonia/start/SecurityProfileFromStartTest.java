package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.AccessSettingsActivity;
import com.velvonia.presentation.activity.CleanAppActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.activity.LandingPageActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.activity.NoPendingOkeyGeneratorActivity;
import com.velvonia.presentation.activity.VirtualOKeyGeneratorActivity;
import com.velvonia.presentation.activity.okeysmart.OkeySmartInfographicActivity;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;

import java.security.KeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.bank.BankData;
import standin.otp.OtpServer;

/**
 * The security, profile and scanning jobs from the app's start, through its own screens, against
 * the bank-server and O-Key stand-ins: each test logs in as LoginTest does and goes on from the
 * home.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityProfileFromStartTest extends WithStandIns {

    // The customer's PIN, O-Key code and SMS code (stubs/src/main/resources/standin/bank/customer.json).
    private static final String PIN = "12345";
    private static final String OTP = "246810";
    private static final String SMS_CODE = "135790";

    @Test
    public void theProfileShowsTheCustomerAndTakesANewEmailWithTheOkeyCode() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Il mio profilo"));
        assertTrue(host.screen(), host.top() instanceof IlMioProfiloActivity);
        assertTrue(host.screen(), host.screen().contains("Bianchi") && host.screen().contains("giulia.bianchi@example.org"));

        assertTrue(host.tap("modify_button"));
        // an address with no domain: the form refuses it and asks for no O-Key code
        assertTrue(host.type("modifica_email_prima_field", "giulia@nuova"));
        assertTrue(host.type("modifica_email_conferma_field", "giulia@nuova"));
        assertTrue(host.tap("toolbar_confirm_button"));
        String refused = host.screen();
        assertTrue(refused, refused.contains(host.top().getString(R.string.validator_valid_email_error_message))
                && !refused.contains("textView_pin_header"));
        assertTrue(host.type("modifica_email_prima_field", "giulia@nuova.it"));
        assertTrue(host.type("modifica_email_conferma_field", "giulia@nuova.it"));
        assertTrue(host.tap("toolbar_confirm_button"));
        pinPad(host, OTP);
        assertTrue(host.screen(), host.screen().contains(host.top().getString(R.string.modify_email_positive_text)));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("giulia@nuova.it"));
    }

    /**
     * Once the O-Key Smart is on the phone, the app asks the remembered customer for the PIN alone:
     * the phone's O-Key gives the OTP that the bank checks against the seed it gave.
     */
    @Test
    public void afterTheOkeySmartActivationTheLoginTakesTheOtpFromThePhone() {
        Host host = new Host();
        activateOkeySmart(host);
        assertTrue(host.screen(), host.top() instanceof LandingPageActivity2);
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        pinPad(host, PIN);
        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        assertTrue(host.screen(), host.screen().contains("Conto di Giulia"));
    }

    /**
     * With the O-Key Smart on the phone, the app's start shows the operation that waits for it (a
     * transfer ordered on the web site), and the PIN signs it; with nothing more waiting, the
     * landing's virtual O-Key gives a code for the PIN.
     */
    @Test
    public void theOkeySmartAuthorizesTheOperationThatWaitsAndThenGivesACode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        activateOkeySmart(host);
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.screen(), host.screen().contains("ANNA NERI") && host.screen().contains("250.00"));
        pinPad(host, PIN);
        assertTrue(host.screen(), host.screen().contains("Operazione autorizzata"));

        assertTrue(host.tap("conferma_smart_close"));
        assertTrue(host.tap(app.getString(R.string.item_pre_login_o_key_virtuale)));
        pinPad(host, PIN);
        assertTrue(host.screen(), host.top() instanceof NoPendingOkeyGeneratorActivity);
        String code = ((TextView) host.find("virtual_okey_generator_code")).getText().toString();
        assertTrue(code, code.matches(".*\\b[0-9]{6}$"));
        // the bank checks the code, typed on another channel, against this phone's O-Key as it keeps it
        String otp = code.substring(code.length() - 6);
        String wrong = otp.substring(0, 5) + (char) ('0' + (otp.charAt(5) - '0' + 1) % 10);
        BankData bank = bankData();
        String user = bank.get("cliente").path("bt").asText();
        String okey = bank.find("dispositivi", "chiave", AndroidUtils.getDeviceId(app)).path("okey").asText();
        assertTrue(otp, OtpServer.verify(user, okey, otp, System.currentTimeMillis()));
        assertFalse(wrong, OtpServer.verify(user, okey, wrong, System.currentTimeMillis()));
    }

    /**
     * Once the phone holds the O-Key Smart, the bank's security push tells it of the operation that
     * waits: the app opens it, a wrong PIN's signature is refused, and the PIN authorizes it;
     * the landing's virtual O-Key then gives a code for the PIN.
     */
    @Test
    public void theBanksSecurityPushOpensTheOperationToAuthorize() {
        Host host = new Host();
        activateOkeySmart(host);
        host.receivePushesFrom(server);
        host.settle();
        assertTrue(host.screen(), host.screen().contains("ANNA NERI") && host.screen().contains("250.00"));
        pinPad(host, "54321");
        assertTrue(host.screen(), host.screen().contains("L'operazione non è stata autorizzata: riprova."));
        assertTrue(host.tap("conferma_smart_authorize"));
        pinPad(host, PIN);
        assertTrue(host.screen(), host.screen().contains("Operazione autorizzata"));

        // nothing waits now: the landing's virtual O-Key asks for the PIN once and shows the code
        assertTrue(host.tap("conferma_smart_close"));
        assertTrue(host.tap("Item pre login o key virtuale"));
        pinPad(host, PIN);
        assertTrue(host.screen(), host.top() instanceof VirtualOKeyGeneratorActivity);
        assertTrue(host.screen(), host.screen().matches("(?s).*Codice O-Key: [0-9]{6}\".*"));
    }

    /**
     * The customer of two banks of the group switches to the other one in "Le mie banche": tapping
     * the bank in use changes nothing, the other one restarts the home on it, which the list then
     * shows chosen.
     */
    @Test
    public void myBanksSwitchesTheSessionToTheOtherBank() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Le mie banche"));
        assertTrue(host.tap("BANCA VELVONIA"));
        assertTrue(host.screen(), host.find("BANCA VELVONIA DEL SUD") != null);
        assertTrue(host.tap("BANCA VELVONIA DEL SUD"));
        assertTrue(host.screen(), host.top() instanceof HomeActivity && host.find("item_title") == null);

        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Le mie banche"));
        View chosen = (View) host.find("BANCA VELVONIA DEL SUD").getParent();
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.item_check).getVisibility());
    }

    /**
     * The phone's key store holds both keys the app's data may be under (the normal one and the
     * other build's): the app's start resets the app, tells the customer of a traditional O-Key so,
     * keeps the screen on the back key, and "Procedi" opens the landing of a phone that remembers no one.
     */
    @Test
    public void theAppIsResetWhenTheKeyStoreHoldsBothKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty(Host.KEY_STORE_PROPERTY, "HWCmp0fXhakAzQb,HWCmp0fXhakAzQc");
        Host.setUpPhone();
        System.clearProperty(Host.KEY_STORE_PROPERTY);
        Host host = new Host();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.screen(), host.top() instanceof CleanAppActivity);
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.message_reset_app_for_trad_user)));
        host.back();
        assertTrue(host.screen(), host.top() instanceof CleanAppActivity);
        assertTrue(host.tap("Procedi"));
        assertTrue(host.screen(), host.top() instanceof LandingPageActivity);
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        assertTrue(!store.containsAlias("HWCmp0fXhakAzQb") && !store.containsAlias("HWCmp0fXhakAzQc"));
    }

    /**
     * The landing of a phone without the O-Key Smart offers to bring it here: the access settings
     * take the customer's code and PIN (a wrong one first, which the bank refuses) and the SMS code
     * (a mistyped one first, refused as such), and activate the O-Key on this phone.
     */
    @Test
    public void theAccessSettingsFromTheLandingActivateTheOkeyOnThisPhone() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.tap(app.getString(R.string.item_pre_login_recupera_okey)));
        assertTrue(host.type("bind_new_device_codice_titolare", "12345678"));
        assertTrue(host.type("bind_new_device_pin", "54321"));
        assertTrue(host.tap("bind_new_device_continue"));
        assertTrue(host.screen(), host.screen().contains("Verifica che codice titolare e PIN inseriti siano corretti"));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        assertTrue(host.type("bind_new_device_pin", PIN));
        assertTrue(host.tap("bind_new_device_continue"));
        assertTrue(host.type("bind_new_device_ots_code", "135709"));
        assertTrue(host.tap("bind_new_device_ots_continue"));
        assertTrue(host.screen(), host.screen().contains("Il codice inserito non è corretto"));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        assertTrue(host.type("bind_new_device_ots_code", SMS_CODE));
        assertTrue(host.tap("bind_new_device_ots_continue"));
        assertTrue(host.screen(), host.screen().contains("O-Key attivato su questo dispositivo"));
        OTPManager okey = new OTPManager(app);
        assertTrue(okey.hasAccounts());
        okey.close();
    }

    /**
     * Closing the access settings after the activation checks the remembered device again: when
     * the bank no longer knows it, the error stays on screen with its retry.
     */
    @Test
    public void theAccessSettingsKeepTheirErrorWhenTheBankRefusesTheRememberedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.tap(app.getString(R.string.item_pre_login_recupera_okey)));
        assertTrue(host.type("bind_new_device_codice_titolare", "12345678"));
        assertTrue(host.type("bind_new_device_pin", PIN));
        assertTrue(host.tap("bind_new_device_continue"));
        assertTrue(host.type("bind_new_device_ots_code", SMS_CODE));
        assertTrue(host.tap("bind_new_device_ots_continue"));
        // remember-me turned off for this phone, as the device management of another session does
        bankData().object("cliente").remove("ricordami");
        assertTrue(host.screen(), host.tap("confirm_attiva_emergenza_close"));
        assertTrue(host.screen(), host.top() instanceof AccessSettingsActivity);
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.generic_error_message)));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(host.top());
    }

    /**
     * The bank's partner payment app, on the white list and signed with its certificate, asks for a
     * sign-on while the customer with the O-Key Smart is logged in: the PIN makes the OTP and the
     * bank's authorization code goes back to the partner's address; an app outside the list is
     * refused at once. The bank's investments app asks for an O-Key code: refused for another
     * customer's BT, given after the PIN for the one of this phone's O-Key Smart.
     */
    @Test
    public void otherAppsGetTheSignOnAndTheOkeyCodeOnlyWhenTrusted() {
        Application app = RuntimeEnvironment.getApplication();
        Host.setUpPhone();
        Host host = new Host();
        activateOkeySmart(host);
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        pinPad(host, PIN);
        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        String request = "velvonia://sso/authorize?client_id=velvonia-partner-pay&response_type=code"
                + "&redirect_uri=velvoniapay://sso/callback&state=s42&code_challenge=E9Melhoa2Ow&code_challenge_method=S256&scope=openid";

        assertTrue(host.fromApp("com.example.other", "SsoActivity", request));
        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        assertTrue(host.fromApp("com.velvonia.partnerpay", "SsoActivity", request));
        pinPad(host, PIN);
        Uri answer = host.toOtherApps.get(host.toOtherApps.size() - 1).getData();
        assertTrue(String.valueOf(answer), answer.toString().startsWith("velvoniapay://sso/callback?code=AC")
                && "s42".equals(answer.getQueryParameter("state")));

        assertTrue(host.fromApp("com.velvonia.investimenti", "GeneraOTP", "BT=23456789"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.investimenti_mobile_wrong_bt)));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        assertTrue(host.fromApp("com.velvonia.investimenti", "GeneraOTP", "BT=12345678"));
        pinPad(host, PIN);
        assertTrue(host.screen(), host.screen().matches("(?s).*Codice O-Key: \\d{6}.*"));
    }

    /**
     * A customer whose O-Key Smart is on another phone (the stand-in's 45678901, state 3) moves it
     * to this one: the code opens the smart access, the PIN and the birth date (a wrong one first, refused)
     * show the phone to replace, the SMS code and the PIN again activate the O-Key here.
     */
    @Test
    public void theSmartAccessMovesTheOkeySmartToThisPhone() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.type("entra_userid_edittext", "45678901"));
        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.type("check_compleanno_giorno", "05"));
        assertTrue(host.type("check_compleanno_mese", "04"));
        assertTrue(host.type("check_compleanno_anno", "1976"));
        assertTrue(host.type("pin_check_inputview", "24680"));
        assertTrue(host.tap("pin_check_continua_button"));
        assertTrue(host.screen(), host.screen().contains("Verifica che codice titolare e data di nascita inseriti siano corretti"));
        assertTrue(host.type("check_compleanno_anno", "1975"));
        assertTrue(host.tap("pin_check_continua_button"));
        assertTrue(host.screen(), host.screen().contains("Elena Rosa") && host.screen().contains("Vecchio telefono"));
        assertTrue(host.tap("replaceDevice"));
        assertTrue(host.tap("btn_smart_access_selector_continua"));
        assertTrue(host.tap("btn_smart_access_selector_continua"));
        assertTrue(host.type("login_ots_check_inputview", "141421"));
        assertTrue(host.tap("login_ots_check_continua_button"));
        pinPad(host, "24680");
        assertTrue(host.screen(), host.screen().contains("O-Key attivato su questo dispositivo"));
        OTPManager okey = new OTPManager(app);
        assertTrue(okey.hasAccounts());
        okey.close();
    }

    /**
     * A prospect (the stand-in's 87654321, state 6) registers: the code opens the prospect's
     * screens, the PIN the bank sent (a wrong one first, refused) and the SMS code show the
     * contract documents by name, and the PIN signs them with the O-Key the phone is given.
     */
    @Test
    public void aProspectRegistersAndSignsTheContract() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.type("entra_userid_edittext", "87654321"));
        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.type("pin_check_inputview", "11111"));
        assertTrue(host.tap("pin_check_continua_button"));
        assertTrue(host.screen(), host.screen().contains("Verifica che codice titolare e PIN inseriti siano corretti"));
        assertTrue(host.type("pin_check_inputview", "54321"));
        assertTrue(host.tap("pin_check_continua_button"));
        assertTrue(host.screen(), host.screen().contains("Marco Gialli"));
        assertTrue(host.type("login_ots_check_inputview", "246802"));
        assertTrue(host.tap("login_ots_check_continua_button"));
        assertTrue(host.screen(), host.screen().contains("Contratto di conto corrente") && host.screen().contains("Informativa sulla privacy")
                && host.screen().contains("button prospect_documents_confirm_button \"Conferma\""));
        assertTrue(host.tap("prospect_documents_confirm_button"));
        pinPad(host, "54321");
        assertTrue(host.screen(), host.find("login_esito_entra_button") != null);
        OTPManager okey = new OTPManager(app);
        assertTrue(okey.hasAccounts());
        okey.close();
    }

    /**
     * A customer at the first access with a physical O-Key (the stand-in's 23456789, state 4): the
     * code opens the first access, a number too short is refused on the spot, the birth date and
     * the mobile number the bank knows bring the SMS code (a code too short is refused on the
     * phone), and the new PIN (twice) with the O-Key's code activates the app, whose outcome logs in.
     * With no O-Key Smart among its devices, Attiva O-Key Smart then takes it from the physical O-Key:
     * a 4-digit PIN is refused by the form, the PIN, the SMS code and the O-Key's code put it
     * on this phone, and the landing's Entra logs in with the PIN alone.
     */
    @Test
    public void aFirstAccessCustomerCreatesThePinWithTheOkeyAndLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.type("entra_userid_edittext", "23456789"));
        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.type("check_compleanno_giorno", "01"));
        assertTrue(host.type("check_compleanno_mese", "01"));
        assertTrue(host.type("check_compleanno_anno", "1980"));
        assertTrue(host.type("first_access_trad_mobile_number_edittext", "335123"));
        assertTrue(host.tap("first_access_trad_continue_button"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.invalid_num_cell_lenght)));
        assertTrue(host.type("first_access_trad_mobile_number_edittext", "3351234567"));
        assertTrue(host.tap("first_access_trad_continue_button"));
        // an SMS code too short is refused on the phone, with no call to the bank
        assertTrue(host.type("login_ots_check_inputview", "8642"));
        assertTrue(host.tap("login_ots_check_continua_button"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.invalid_ots_code))
                && host.find("first_access_trad_insert_pin") == null);
        assertTrue(host.type("login_ots_check_inputview", "864200"));
        assertTrue(host.tap("login_ots_check_continua_button"));
        assertTrue(host.screen(), host.screen().contains("Paolo"));
        assertTrue(host.type("first_access_trad_insert_pin", "13579"));
        assertTrue(host.type("first_access_trad_confirm_pin", "13579"));
        assertTrue(host.tap("first_access_trad_continue_button"));
        pinPad(host, "975310");
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.sing_in_result_message)));
        assertTrue(host.tap("login_esito_entra_button"));
        assertTrue(host.screen(), host.top() instanceof HomeActivity && host.screen().contains("Conto di Giulia"));

        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Attiva O-Key Smart"));
        assertTrue(host.screen(), host.top() instanceof OkeySmartInfographicActivity);
        assertTrue(host.tap("infografica_continue"));
        assertTrue(host.type("okey_smart_insert_pin", "1357"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.entra_fragment_wrong_format))
                && host.find("okey_smart_insert_ots") == null);
        assertTrue(host.type("okey_smart_insert_pin", "13579"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.type("okey_smart_insert_ots", "864200"));
        assertTrue(host.type("okey_smart_insert_okey", "975310"));
        assertTrue(host.tap("toolbar_confirm_button"));
        pinPad(host, "13579");
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.chiudi_finale)));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        pinPad(host, "13579");
        assertTrue(host.screen(), host.top() instanceof HomeActivity && host.screen().contains("Conto di Giulia"));
    }

    /**
     * A customer at the first access with the O-Key Smart (the stand-in's 34567890, state 5): the
     * birth date and mobile number bring the SMS code, which with the new PIN (twice, a mismatching
     * confirmation first, refused on the spot) puts the O-Key Smart on this phone; its outcome logs in,
     * and so does the PIN after the logout and the bank's push.
     */
    @Test
    public void aFirstAccessCustomerActivatesTheOkeySmartAndLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.receivePushesFrom(server);
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.type("entra_userid_edittext", "34567890"));
        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.type("check_compleanno_giorno", "01"));
        assertTrue(host.type("check_compleanno_mese", "03"));
        assertTrue(host.type("check_compleanno_anno", "1988"));
        assertTrue(host.type("first_access_mobile_number_edittext", "3367654321"));
        assertTrue(host.tap("first_access_continue_button"));
        assertTrue(host.type("first_access_smart_security_code", "271828"));
        assertTrue(host.type("first_access_insert_pin", "13579"));
        assertTrue(host.type("first_access_confirm_pin", "13597"));
        assertTrue(host.tap("first_access_smart_continue_button"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.different_pin)));
        assertTrue(host.type("first_access_confirm_pin", "13579"));
        assertTrue(host.tap("first_access_smart_continue_button"));
        assertTrue(host.screen(), host.screen().contains("O-Key Smart attivato"));
        OTPManager okey = new OTPManager(app);
        assertTrue(okey.hasAccounts());
        okey.close();
        assertTrue(host.tap("confirm_access_smart_enter"));
        assertTrue(host.screen(), host.top() instanceof HomeActivity && host.screen().contains("Conto di Giulia"));

        // at the logout's landing the bank's push opens the operation that waits, closed unsigned;
        // the PIN alone then logs in with the O-Key Smart, to a home with no error
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Esci"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.waitFor("conferma_smart_close"));
        assertTrue(host.tap("textView_pin_cancel"));
        assertTrue(host.tap("conferma_smart_close"));
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        pinPad(host, "13579");
        assertTrue(host.screen(), host.top() instanceof HomeActivity && host.screen().contains("Conto di Giulia"));
        assertFalse(host.screen(), host.screen().contains(app.getString(R.string.generic_error_message)));
    }

    /**
     * On a phone with a fingerprint enrolled, the customer with the O-Key Smart here turns the
     * fingerprint on in the device management; the PIN change then gives the phone the token the
     * finger unlocks, and the landing's Entra logs in with the finger alone.
     */
    @Test
    public void theFingerprintLogsInAfterThePinChangeGaveItsToken() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty(Host.FINGERPRINTS_PROPERTY, "1");
        Host.setUpPhone();
        System.clearProperty(Host.FINGERPRINTS_PROPERTY);
        Host host = new Host();
        activateOkeySmart(host);
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        pinPad(host, PIN);
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Gestione dispositivi"));
        assertTrue(host.tap("gestione_dispositivi_impostazioni_fingerprint_switch"));
        assertTrue(host.tap("toolbar_confirm_button"));
        pinPad(host, PIN);
        assertTrue(host.tap("gestione_disp_esito_la_mia_situazione"));
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Il mio profilo"));
        assertTrue(host.tap("Edit template: Pin"));
        assertTrue(host.type("modifica_pin_old_field", PIN));
        assertTrue(host.type("modifica_pin_new_field", "58203"));
        assertTrue(host.type("modifica_pin_new_confirm_field", "58203"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.find("fragment_execution_result_text") != null);
        assertTrue(host.tap("toolbar_confirm_button"));
        host.back();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Esci"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.screen(), host.find("dialog_fingerprint_title") != null);
        assertTrue(host.finger(true));
        assertTrue(host.screen(), host.top() instanceof HomeActivity && host.screen().contains("Conto di Giulia"));
    }

    @Test
    public void theLogoutLeavesTheHomeForTheRememberedCustomersLanding() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Esci"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.top() instanceof LandingPageActivity2);
        assertTrue(host.screen(), host.screen().contains("Benvenuta Giulia"));
    }

    /**
     * Logs in and activates the O-Key Smart on this phone from the menu (Impostazioni, Attiva O-Key
     * Smart, offered to the customer's "ID" contract): the customer's O-Key Smart is already on
     * another phone, so the app adds this one with the PIN, after a wrong one that the bank refuses,
     * and the SMS code (the O-Key stand-in provisions it); closing the outcome ends the session.
     */
    static void activateOkeySmart(Host host) {
        Application app = RuntimeEnvironment.getApplication();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Attiva O-Key Smart"));
        assertTrue(host.tap("infografica_continue"));
        assertTrue(host.type("okey_smart_insert_pin", "54321"));
        assertTrue(host.tap("confirm_pin"));
        assertTrue(host.screen(), host.screen().contains("Il PIN inserito non è corretto"));
        assertTrue(host.type("okey_smart_insert_pin", PIN));
        assertTrue(host.tap("confirm_pin"));
        assertTrue(host.type("okey_smart_insert_ots", SMS_CODE));
        assertTrue(host.tap("confirm_ots"));
        pinPad(host, PIN);
        assertTrue(host.screen(), host.find("btn_okey_smart_guide") != null);
        OTPManager okey = new OTPManager(app);
        assertTrue(okey.hasAccounts());
        okey.close();
        assertTrue(host.tap("toolbar_confirm_button"));
    }

    private static void pinPad(Host host, String digits) {
        assertTrue(host.screen(), host.typeOnPad(digits));
    }

    /**
     * The device management shows this phone's settings and the customer's other remembered
     * devices; remember-me turned off here goes to the bank with an O-Key code.
     */
    @Test
    public void theDevicesScreenTurnsRememberMeOffWithTheOkeyCode() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Gestione dispositivi"));
        assertTrue(host.screen(), host.screen().contains("+393331234567") && host.screen().contains("Firefox"));
        CompoundButton rememberMe = (CompoundButton) host.find("gestione_dispositivi_impostazioni_ricordati_di_me_switch");
        assertTrue(rememberMe.isChecked());

        assertTrue(host.tap("gestione_dispositivi_impostazioni_ricordati_di_me_switch"));
        assertTrue(host.tap("toolbar_confirm_button"));
        pinPad(host, OTP);
        assertTrue(host.screen(), host.screen().contains(host.top().getString(R.string.gestione_dispositivi_impostazioni_esito_positivo)));
    }

    /**
     * The prelogin settings: the current account's balance shown before the login, in figures,
     * saved with an O-Key code.
     */
    @Test
    public void thePreloginBalanceIsTurnedOnWithTheOkeyCode() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Impostazioni prelogin"));
        assertTrue(host.tap("pre_login_container_saldo"));
        assertTrue(host.screen(), host.screen().contains("CONTO CORRENTE - 1600/12345"));
        assertTrue(host.tap("pre_login_impostazioni_saldo_switch"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.tap("pre_login_impostazioni_saldo_container_radio_button_cifre"));
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.tap("toolbar_confirm_button"));
        pinPad(host, OTP);
        assertTrue(host.screen(), host.screen().contains(host.top().getString(R.string.pre_login_impostazioni_salvate)));
    }

    @Test
    public void thePreloginBalanceAsAPictureIsShownAgainInTheSettings() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Impostazioni prelogin"));
        assertTrue(host.tap("pre_login_container_saldo"));
        assertTrue(host.tap("pre_login_impostazioni_saldo_switch"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.tap("pre_login_impostazioni_saldo_container_radio_button_immagine"));
        assertTrue(host.type("pre_login_impostazioni_saldo_imposta_limiti_saldo_inferiore_edittext", "500"));
        assertTrue(host.type("pre_login_impostazioni_saldo_imposta_limiti_saldo_superiore_edittext", "5000"));
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.tap("toolbar_confirm_button"));
        pinPad(host, OTP);
        assertTrue(host.tap("pre_login_impostazioni_completed_chiudi"));
        assertTrue(host.screen(), host.tap("pre_login_container_saldo"));
        assertTrue(host.screen(), host.screen().contains("pre_login_impostazioni_saldo_radiogroup_img [x]"));
    }

    /**
     * The prelogin settings' JiffyPay, changed after the login: its form opens on the customer's
     * Jiffy profile, holds a daily count of 9 at its maximum of 5, and saves 3 with an O-Key code,
     * which the settings then show.
     */
    @Test
    public void thePreloginJiffyLimitsAreChangedFromTheSettings() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Impostazioni prelogin"));
        assertTrue(host.tap("JiffyPay"));
        assertTrue(host.screen(), host.tap("impostazioni_jiffy_modifica"));
        assertTrue(host.screen(), host.type("limite_num_op", "9"));
        assertTrue(host.screen(), host.screen().contains("field limite_num_op = \"5\""));
        assertTrue(host.type("limite_num_op", "3"));
        assertTrue(host.tap("toolbar_confirm_button#2"));
        pinPad(host, OTP);
        assertTrue(host.screen(), host.tap("Ok"));
        assertTrue(host.screen(), host.screen().contains("Operazioni al giorno: 3"));
    }

    /**
     * The prelogin settings' JiffyPay form with its daily limit emptied: the confirmation refuses
     * it on the form and asks for no O-Key code.
     */
    @Test
    public void anEmptiedPreloginJiffyDailyLimitIsRefusedOnTheForm() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Impostazioni prelogin"));
        assertTrue(host.tap("JiffyPay"));
        assertTrue(host.screen(), host.tap("impostazioni_jiffy_modifica"));
        assertTrue(host.type("limite_giornaliero", ""));
        assertTrue(host.tap("toolbar_confirm_button#2"));
        assertTrue(host.screen(), host.screen().contains("\"Validator importo over giornaliero\""));
        assertFalse(host.screen(), host.screen().contains("textView_pin_header"));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(host.top());
    }

    /**
     * The scanning SDK's licence is never active: the camera's frames reach its check and no
     * outline is looked for, so the scan screen gives no hint and takes no picture by itself.
     */
    @Test
    public void aBillScanStopsAtTheScanningLicence() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.login();
        // the user allows the camera when the scan screen asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.tap("Pagamenti"));
        assertTrue(host.screen(), host.tap(app.getString(R.string.scan_document_bollettino_premarcato)));

        assertTrue(host.screen(), host.top() instanceof ScanbotDocumentActivity);
        assertTrue(host.screen(), host.find("shatter_layout_container") != null);
        assertEquals(host.screen(), "", ((TextView) host.find("label_scanbot_tips")).getText().toString());
    }
}
