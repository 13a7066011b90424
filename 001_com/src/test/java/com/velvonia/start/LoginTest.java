package com.velvonia.start;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velvonia.R;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.LandingPageActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login from the app's start, through its own screens, against the bank-server stand-in: the
 * splash opens the landing, an empty customer code is refused on the phone, the code is checked,
 * an empty and then a wrong PIN end in the PIN screen's messages, the right PIN and the OTP typed
 * on the PIN pad open the home (with
 * "remember me" activated on the device), which shows the customer's accounts and, once the
 * balance switch is on, the balances the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithStandIns {

    // The stand-in's customer (stubs/src/main/resources/standin/bank/customer.json).
    private static final String USER_CODE = "12345678";
    private static final String PIN = "12345";
    private static final String OTP = "246810";

    @Test
    public void loginShowsTheCustomersAccountsAndBalances() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.screen(), host.top() instanceof LandingPageActivity);

        assertTrue(host.tap("linearLayout_landingPage_entra"));
        // an empty customer code is refused on the phone, with no call to the bank
        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.validator_no_empty_field_message))
                && host.find("entra_pin_edittext") == null);
        assertTrue(host.type("entra_userid_edittext", USER_CODE));
        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.screen(), host.find("entra_pin_edittext") != null);

        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.entra_fragment_missing_field)));
        assertTrue(host.type("entra_pin_edittext", "99999"));
        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.login_error_banca_prossima)));

        // "remember me" is on: the OTP activates it on this device, which opens the session
        assertTrue(host.type("entra_pin_edittext", PIN));
        assertTrue(host.tap("btn_entra_continua"));
        assertTrue(host.screen(), host.typeOnPad(OTP));

        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        assertTrue(host.screen(), host.screen().contains("Conto di Giulia") && host.screen().contains("Risparmi"));
        assertTrue(host.tap("saldo_visib_interruttore"));
        assertTrue(host.screen(), host.screen().contains("2.330,75 €") && host.screen().contains("10.200,00 €"));
    }

    /**
     * "Remember me" was on: after the logout the landing greets the customer, and the PIN alone (a
     * wrong one first, which the bank refuses) opens the home again with the fast login.
     */
    @Test
    public void aRememberedCustomerLogsInAgainWithThePinAlone() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Esci"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.screen().contains("Benvenuta Giulia"));

        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.typeOnPad("54321"));
        assertTrue(host.screen(), host.screen().contains("Codice titolare o PIN errati"));
        assertTrue(host.typeOnPad(PIN));
        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        assertTrue(host.screen(), host.screen().contains("Conto di Giulia"));
    }

    /**
     * The home sets the session's alarm at the login, 15 minutes on; left idle, it is still there
     * after 12 minutes of the app's clock, and by 15 the alarm has rung and the home gone back to
     * the landing, which says the session has expired.
     */
    @Test
    public void aSessionLeftIdlePastItsLengthReturnsToTheLanding() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.login();
        for (int minutes = 3; minutes <= 15; minutes += 3) {
            assertTrue(host.screen(), host.waitFor("textView_landingPage_benvenuto") == (minutes == 15));
        }
        assertTrue(host.screen(), host.top() instanceof LandingPageActivity2);
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.attendere_prego_sessione_scaduta)));
    }
}
