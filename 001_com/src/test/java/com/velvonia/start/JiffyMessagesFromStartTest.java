package com.velvonia.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jiffy, messages, notifications and the branch from the app's start: each test logs in, reaches
 * the job from the menus as a user does and checks what the screen shows at its end.
 */
@RunWith(RobolectricTestRunner.class)
public class JiffyMessagesFromStartTest extends WithStandIns {

    private Host host;

    @Before
    public void login() {
        Host.setUpPhone();
        // the user has let the app read the contacts and use the microphone (Jiffy's ultrasounds)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO);
        host = new Host();
        host.login();
    }

    /** Opens Jiffy from the menu and closes its tutorial: the tabs of contacts and operations. */
    private void openJiffy() {
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.tap("Jiffy"));
        assertTrue(host.screen(), host.tap("tutorial_near_to_me_close_container"));
    }

    @Test
    public void jiffySendsMoneyToAContact() {
        openJiffy();
        assertTrue(host.screen(), host.tap("contatto"));
        assertTrue(host.screen(), host.screen().contains("3391112233"));
        // no amount first: the form refuses it with its message, and nothing is sent
        assertTrue(host.type("jiffy_descrizione_component_field", "Pizza"));
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.validator_no_empty_field_message)) && !host.screen().contains("Stai inviando"));
        assertTrue(host.type("jiffy_importo_component_field", "12,50"));
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.screen().contains("Stai inviando"));
        assertTrue(host.tap("Conferma"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("Hai inviato") && screen.contains("12,50 €") && screen.contains("Luca Verdi"));
        // the next payment's form shows what is left of the day's limit, with its cents
        assertTrue(host.tap("action_new"));
        assertTrue(host.screen(), host.tap("contatto"));
        assertTrue(host.screen(), host.screen().contains("importo_giornaliero \"487,50 €\""));
    }

    @Test
    public void messagesOpenAChatWithTheManagerAndReplyToIt() {
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Parla con noi"));
        assertTrue(host.tap("Messaggi"));
        assertTrue(host.screen(), host.screen().contains("Marco Rossi"));
        assertTrue(host.tap("Rinnovo carta"));
        assertTrue(host.screen(), host.screen().contains("la nuova carta le arriverà a casa entro fine mese."));
        assertTrue(host.type("chat_detail_input", "Grazie mille"));
        assertTrue(host.tap("chat_detail_send"));
        host.back();
        assertTrue(host.screen(), host.find("item_messaggio") != null
                && "Grazie mille".equals(((android.widget.TextView) host.find("item_messaggio")).getText().toString()));
    }

    @Test
    public void myBranchShowsTheManagerAndTheBranch() {
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Parla con noi"));
        assertTrue(host.tap("La mia filiale"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("Marco Rossi") && screen.contains("0299990005")
                && screen.contains("CORSO MAGENTA 10, 20121, MILANO"));
    }

    @Test
    public void notificationsOfTheManagersMessagesAreTurnedOffWithTheOtp() {
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Notifiche"));
        // the phone's push notifications are off: the user stays in the app's settings
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.tap("messaggio_gestore"));
        assertTrue(host.tap("notification_detail_switch"));
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.screen(), host.screen().contains("messaggio_gestore_status \""
                + RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.notifiche_status_non_attivo)));
        assertTrue(host.tap("toolbar_confirm_button"));
        for (char digit : "246810".toCharArray()) {
            assertTrue(host.screen(), host.tap("button_pin" + digit));
        }
        assertTrue(host.screen(), host.find("button_pin0") == null && host.find("Chiudi") != null);
    }

    @Test
    public void jiffyPaysAMerchantWhoseTillPlaysItsCodeAsUltrasound() {
        Application app = RuntimeEnvironment.getApplication();
        // the microphone is not allowed yet: the user allows it from Jiffy's ultrasound tutorial
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // the till of merchant 1000001 plays the code of a payment of 4,50 euro, which the
        // ultrasound stand-in hears
        System.setProperty("velvonia.ultrasound.payload", "1000001" + "00042" + "50" + "4");
        try {
            assertTrue(host.tap("toolbar_menu_button"));
            assertTrue(host.tap("Operazioni e pagamenti"));
            assertTrue(host.tap("Jiffy"));
            assertTrue(host.screen(), host.tap("action_btn"));
            // the system asks for the microphone and the user allows it
            assertTrue(host.screen(), host.answerPermissions(true));
            assertTrue(host.screen(), host.screen().contains("Stai pagando") && host.screen().contains("4,50 €")
                    && host.screen().contains("CAFFE DEL DUOMO"));
            assertTrue(host.tap("Paga"));
            assertTrue(host.screen(), host.screen().contains("Hai pagato") && host.screen().contains("CAFFE DEL DUOMO"));
        } finally {
            System.clearProperty("velvonia.ultrasound.payload");
        }
    }

    @Test
    public void appointmentsShowTheBookedOneWhichIsCancelled() {
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Parla con noi"));
        assertTrue(host.tap("Appuntamenti"));
        assertTrue(host.screen(), host.screen().contains("Consulenza investimenti") && host.screen().contains("Marco Rossi"));
        assertTrue(host.tap("item_appuntamento_delete"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        // without the calendar allowed, the screen asks for it to remove the entry there: declined
        assertTrue(host.answerPermissions(false));
        assertTrue(host.screen(), !host.screen().contains("Consulenza investimenti") && host.find("appuntamenti_empty_list") != null);
    }

    @Test
    public void jiffyProfileTakesANewNumberWithTheSmsCodeAndSavesTheLimits() {
        openJiffy();
        assertTrue(host.tap("settings"));
        assertTrue(host.screen(), host.tap("profile_edit_general_data_text_view"));
        // a number too short first, refused by the form with its message
        assertTrue(host.type("jiffy_cellulare_associato_field", "33398"));
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.validator_numero_telefono_string_length_9_10_message)) && host.find("ots_check_inputview") == null);
        assertTrue(host.type("jiffy_cellulare_associato_field", "3339876543"));
        assertTrue(host.tap("continua"));
        // no code: refused on the phone; a wrong code, then the code sent by SMS to the number in use (the stand-in customer's OTS)
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.screen().contains(
                RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.validator_no_empty_field_message)));
        assertTrue(host.screen(), host.type("ots_check_inputview", "000000"));
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.screen().contains("Il codice SMS non è corretto"));
        assertTrue(host.screen(), host.type("ots_check_inputview", "135790"));
        assertTrue(host.tap("Conferma"));
        // then the limits of the payments before the login, the daily count shown as a count, saved with the O-Key's OTP
        assertTrue(host.screen(), host.screen().contains("field jiffy_operations_number_input = \"5\""));
        // a daily count of 9, over the maximum of 5, refused by the form with its message: no O-Key asked, nothing sent
        assertTrue(host.type("jiffy_operations_number_input", "9"));
        assertTrue(host.tap("Salva"));
        String refused = host.screen();
        assertTrue(refused, refused.contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.validator_importo_over_numero_op)) && host.find("button_pin0") == null);
        assertTrue(host.type("jiffy_operations_number_input", "5"));
        assertTrue(host.screen(), host.tap("Salva"));
        for (char digit : "246810".toCharArray()) {
            assertTrue(host.screen(), host.tap("button_pin" + digit));
        }
        assertTrue(host.screen(), host.screen().contains(
                RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.jiffy_success_modifica_limiti_prelogin)));
    }

    @Test
    public void jiffyPreloginDailyLimitWithCentsIsShownOnTheProfileAndInTheLimits() {
        openJiffy();
        assertTrue(host.tap("settings"));
        assertTrue(host.screen(), host.tap("profile_edit_prelogin_limits_text_view"));
        assertTrue(host.type("jiffy_operation_limits_input", "75,50"));
        assertTrue(host.screen(), host.tap("Salva"));
        for (char digit : "246810".toCharArray()) {
            assertTrue(host.screen(), host.tap("button_pin" + digit));
        }
        // back on the profile, which shows the new limit with its cents and the others as before; the limits reopened too
        assertTrue(host.screen(), host.tap("fatto"));
        assertTrue(host.screen(), host.screen().contains("limite_giornaliero_prelogin \"75,50 €\"")
                && host.screen().contains("importo_massimo_singola_operazione_prelogin \"25 €\""));
        assertTrue(host.screen(), host.tap("profile_edit_prelogin_limits_text_view"));
        assertTrue(host.screen(), host.screen().contains("field jiffy_operation_limits_input = \"75,50 €\""));
    }
}
