package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.velvonia.R;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The chat with the manager, the bank's notices, the notification settings, the profile's address,
 * documents, limits and PIN, the appointments, the contacts of the bank and the guides from the
 * app's start: each test logs in, reaches the job from the menus as a user does, makes one harmless
 * mistake where the app checks one, and checks what the screen shows at its end.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesProfileFromStartTest extends WithStandIns {

    private static final String OTP = "246810";

    private Host host;

    @Before
    public void login() {
        Host.setUpPhone();
        host = new Host();
        host.login();
    }

    private void menu(String section, String entry) {
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap(section));
        assertTrue(host.screen(), host.tap(entry));
    }

    /**
     * The row of the appointment booked here ("Conto corrente"): the list is by date, so it stands
     * before or after the customer's own one of 18 December 2026, as today's date falls.
     */
    private String bookedRow() {
        String screen = host.screen();
        return "item_appuntamento_container#" + (screen.indexOf("Conto corrente") < screen.indexOf("Consulenza investimenti") ? 1 : 2);
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theReplyToTheManagerShowsInTheOpenThreadAsTheCustomers() {
        menu("Parla con noi", "Messaggi");
        assertTrue(host.tap("Rinnovo carta"));
        // an empty reply sends nothing
        assertTrue(host.tap("chat_detail_send"));
        assertFalse(host.screen(), host.screen().contains(text(R.string.messaggi_detail_inviato)));
        assertTrue(host.type("chat_detail_input", "Va bene, a presto"));
        assertTrue(host.tap("chat_detail_send"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("messaggio_text \"Va bene, a presto\"")
                && screen.contains("messaggio_sender_name \"Giulia Bianchi\"")
                && screen.contains(text(R.string.messaggi_detail_inviato)));
    }

    @Test
    public void bothNoticeTabsListAndANoticeOpens() {
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Avvisi"));
        assertTrue(host.screen(), host.screen().contains("Documento in scadenza") && host.screen().contains("Nuove condizioni del conto"));
        assertTrue(host.tap("Nuove condizioni del conto"));
        assertTrue(host.screen(), host.screen().contains("Variazione delle condizioni")
                && host.screen().contains("Dal 1 febbraio 2027 il canone mensile"));
    }

    @Test
    public void twoNotificationsSwitchedOffStayOffAndTheSmsAlertsShowTheNumber() {
        menu("Impostazioni", "Notifiche");
        // the phone's push notifications are off: the user stays in the app's settings
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        for (String tipo : new String[] {"messaggio_gestore", "jiffy"}) {
            assertTrue(host.tap(tipo));
            assertTrue(host.tap("notification_detail_switch"));
            assertTrue(host.tap("toolbar_back_arrow"));
        }
        assertTrue(host.tap("toolbar_confirm_button"));
        // a wrong O-Key code first
        assertTrue(host.typeOnPad("111111"));
        assertTrue(host.screen(), host.screen().contains("Il codice O-Key non è valido"));
        assertTrue(host.typeOnPad(OTP));
        assertTrue(host.screen(), host.tap("Chiudi"));

        menu("Impostazioni", "Notifiche");
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        String screen = host.screen();
        String spento = text(R.string.notifiche_status_non_attivo);
        assertTrue(screen, screen.contains("messaggio_gestore_status \"" + spento) && screen.contains("jiffy_status \"" + spento)
                && screen.contains("avviso_operativo_status \"" + text(R.string.notifiche_status_attivo)));
        assertTrue(host.tap("alerting"));
        assertTrue(host.screen(), host.screen().contains("3331234567"));
    }

    @Test
    public void theNotificationSettingsTurnedWithThePhoneKeepShowingTheirStates() {
        menu("Impostazioni", "Notifiche");
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        host.rotate();
        String screen = host.screen();
        assertTrue(screen, screen.contains("messaggio_gestore_status \"" + text(R.string.notifiche_status_attivo)));
    }

    @Test
    public void theResidenceTakesAPostcodeOfItsTown() {
        menu("Impostazioni", "Il mio profilo");
        assertTrue(host.tap("Edit template: Residence address"));
        // nothing changed yet: the app says so
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Alert no changes"));
        assertTrue(host.choose("modifica_residenza_cap", "20123"));
        assertTrue(host.type("modifica_residenza_civico_field", "45"));
        // a character that no street name has: the form refuses it and asks for no O-Key code
        assertTrue(host.type("modifica_residenza_indirizzo_field", "Corso Buenos Aires #45"));
        assertTrue(host.tap("toolbar_confirm_button"));
        String refused = host.screen();
        assertTrue(refused, refused.contains(text(R.string.validator_my_profile_invalid_road_error_message))
                && !refused.contains("textView_pin_header"));
        assertTrue(host.type("modifica_residenza_indirizzo_field", "Corso Buenos Aires"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.typeOnPad(OTP));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("Edit template: Residence address"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("text1 \"20123\"") && screen.contains("\"CORSO BUENOS AIRES\""));
    }

    @Test
    public void theOtherInfoRefusesAHomePhoneThatIsNoNumber() {
        menu("Impostazioni", "Il mio profilo");
        assertTrue(host.tap("VIEW OTHER INFO"));
        assertTrue(host.find("Altre informazioni") != null);
        assertTrue(host.tap("button_label_text"));
        // refused on the phone with the field's message, and nothing is asked of the bank
        assertTrue(host.type("modifica_telefono_casa_labelled_field", "12ab"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_my_profile_phone_home_message))
                && host.find("button_pin2") == null);
        assertTrue(host.type("modifica_telefono_casa_labelled_field", "0287654321"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.typeOnPad(OTP));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("VIEW OTHER INFO"));
        assertTrue(host.find("Altre informazioni") != null);
        assertTrue(host.tap("button_label_text"));
        assertTrue(host.screen(), host.screen().contains("field modifica_telefono_casa_labelled_field = \"0287654321\""));
    }

    @Test
    public void theIdentityDocumentShowsAndANewOneStopsAtTheScanningLicence() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        menu("Impostazioni", "Il mio profilo");
        assertTrue(host.tap("Carta d'identita'"));
        assertTrue(host.screen(), host.screen().contains("subtitle_document_number_text \"CA12345AB\"")
                && host.screen().contains("subtitle_document_released_by_text \"COMUNE\""));
        host.back();
        assertTrue(host.tap("ADD DOCUMENT"));
        assertTrue(host.screen(), host.top() instanceof ScanbotDocumentActivity);
    }

    @Test
    public void theLimitsShowPerChannelAndGroupAndTheAppsDailyOneIsRaised() {
        menu("Impostazioni", "Il mio profilo");
        assertTrue(host.tap("Edit template: Limits"));
        assertTrue(host.waitFor("limit_group_textview"));
        String screen = host.screen();
        // the customer's contract is an ID one: the app's operations within all the operations
        assertTrue(screen, screen.contains("limit_group_textview \"Operazioni dispositive\"")
                && screen.contains("limit_group_textview \"Operazioni da app\"") && !screen.contains("Ricariche telefoniche"));
        // the app's daily limit over its most (3.000) is refused by the form, before any O-Key code
        assertTrue(host.type("limit_custom_day_edittext#2", "4000"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap(text(R.string.errori)));
        String refused = host.screen();
        assertTrue(refused, refused.contains("Il limite giornaliero può contenere solo caratteri numerici senza decimali")
                && !refused.contains("button_pin2"));
        assertTrue(host.type("limit_custom_day_edittext#2", "2000"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.typeOnPad(OTP));
        assertTrue(host.tap("Chiudi finale"));
        assertTrue(host.tap("Edit template: Limits"));
        assertTrue(host.screen(), host.screen().contains("field limit_custom_day_edittext = \"2.000,00 €\""));
        // an emptied limit is refused by the form too
        assertTrue(host.type("limit_custom_day_edittext#2", ""));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap(text(R.string.errori)));
        assertTrue(host.screen(), host.screen().contains("Il limite giornaliero può contenere solo caratteri numerici senza decimali"));
    }

    @Test
    public void thePinChangesAfterAWrongOldOne() {
        menu("Impostazioni", "Il mio profilo");
        assertTrue(host.tap("Edit template: Pin"));
        // a new PIN of one repeated digit: the form refuses it and asks for no O-Key code
        assertTrue(host.type("modifica_pin_new_field", "11111"));
        assertTrue(host.type("modifica_pin_new_confirm_field", "11111"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap(text(R.string.errori)));
        String refused = host.screen();
        assertTrue(refused, refused.contains(text(R.string.validator_my_profile_pin_message)) && !refused.contains("textView_pin_header"));
        for (String vecchio : new String[] {"11111", "12345"}) {
            assertTrue(host.type("modifica_pin_old_field", vecchio));
            assertTrue(host.type("modifica_pin_new_field", "58203"));
            assertTrue(host.type("modifica_pin_new_confirm_field", "58203"));
            assertTrue(host.tap("toolbar_confirm_button"));
            assertTrue(host.typeOnPad(OTP));
            if (vecchio.equals("11111")) {
                assertTrue(host.screen(), host.screen().contains("Il PIN non è corretto"));
                // the O-Key pad is put away and the old PIN typed again
                assertTrue(host.tap("textView_pin_cancel"));
            }
        }
        assertTrue(host.screen(), host.find("fragment_execution_result_text") != null);
    }

    /** The entry at that place of one of the appointment form's lists (the days the branch opens, their hours, the topics). */
    private void pick(String list, int position) {
        ((android.widget.Spinner) ((com.velvonia.presentation.views.LabelledComponent)
                host.find("nuovo_appuntamento_compila_" + list)).getComponent()).setSelection(position);
        host.settle();
    }

    @Test
    public void anAppointmentIsBookedMovedAndCancelled() {
        menu("Parla con noi", "Appuntamenti");
        assertTrue(host.tap("appuntamenti_new_button"));
        // an empty form is refused by the form itself
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_spinner_not_empty_message))
                && host.find("nuovo_appuntamento_compila_data") != null);
        // the second day the branch opens: its first hour is ahead, whatever the time now
        pick("data", 2);
        pick("orario", 1);
        pick("argomento", 1);
        assertTrue(host.type("nuovo_appuntamento_compila_note_field", "Rivedere il mutuo"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Rivedere il mutuo"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Consulenza investimenti") && host.screen().contains("Conto corrente"));
        // the booked row's date, which stands before or after the customer's own one as today falls
        String lista = host.screen();
        int data = lista.lastIndexOf("item_appuntamento_data \"", lista.indexOf("Conto corrente")) + "item_appuntamento_data \"".length();
        String prenotato = lista.substring(data, lista.indexOf('"', data));

        // moved to the next day the branch opens: still one appointment, at its new day
        assertTrue(host.tap(bookedRow()));
        assertTrue(host.tap("appuntamento_dettaglio_modifica_textview"));
        pick("data", 3);
        // the old day's hour is not kept: the new day's hours are offered
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_spinner_not_empty_message)));
        pick("orario", 1);
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        String screen = host.screen();
        assertTrue(screen, !screen.contains(prenotato) && screen.indexOf("Conto corrente") == screen.lastIndexOf("Conto corrente"));

        assertTrue(host.tap(bookedRow()));
        assertTrue(host.tap("appuntamento_dettaglio_annulla_textview"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        // without the calendar allowed, the screen asks for it to remove the entry there: declined
        assertTrue(host.answerPermissions(false));
        assertFalse(host.screen(), host.screen().contains("Conto corrente"));
        assertTrue(host.screen(), host.screen().contains("Consulenza investimenti"));
    }

    /** With the calendar allowed, the customer's appointment deleted from the list is gone. */
    @Test
    public void anAppointmentDeletedFromTheListIsGone() {
        menu("Parla con noi", "Appuntamenti");
        assertTrue(host.answerPermissions(true));
        assertTrue(host.tap("item_appuntamento_delete"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertFalse(host.screen(), host.screen().contains("Consulenza investimenti"));
    }

    /** The appointments' filter searched with nothing chosen shows them all and opens again at a touch. */
    @Test
    public void theAppointmentsFilterOpensAgainAfterASearch() {
        menu("Parla con noi", "Appuntamenti");
        assertTrue(host.tap("filter_icon"));
        assertTrue(host.screen(), host.tap("filtra_appuntamenti_cerca_button"));
        assertTrue(host.screen(), host.screen().contains("Consulenza investimenti"));
        assertTrue(host.touch("filter_icon"));
        assertTrue(host.screen(), host.find("filtra_appuntamenti_cerca_button") != null);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(host.top());
    }

    @Test
    public void afterATransferTheBannerAndTheFeedbackSurveyShow() throws Exception {
        menu("Operazioni e pagamenti", "Bonifici");
        assertTrue(host.type("bonifico_landing_destinatario_component", "Luca Verdi"));
        assertTrue(host.type("bonifico_landing_iban_component_field", "IT65E0999901600000000024680"));
        assertTrue(host.type("bonifico_landing_causale_component_field", "Cena"));
        assertTrue(host.type("bonifico_landing_importo_component_field", "25,00"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.typeOnPad(OTP));
        String screen = host.screen();
        assertTrue(screen, screen.contains("Bonifico istantaneo") && screen.contains("il denaro arriva in pochi secondi")
                && host.find("customer_feedback_accept_btn") != null);
        assertTrue(host.tap("customer_feedback_accept_btn"));
        assertTrue(host.screen(), host.screen().contains("Quanto consiglieresti la nostra app?"));
        // closed, the survey tells the bank its answer
        assertTrue(host.tap("close_survey"));
        assertEquals("ESITO_MOBKO", bankData().find("campagne", "template", "CMP-0302").path("esito").asText());
    }

    @Test
    public void theGuidesPageAndTheSocialPagesOpenFromTheMenu() {
        menu("Parla con noi", "Guide");
        assertTrue(host.screen(), host.screen().contains("web guide_web_view \"Guide dell'app"));
        host.back();
        menu("Parla con noi", "Social");
        assertTrue(host.screen(), host.screen().contains(text(R.string.pcn_social_title)));
        host.back();
        // the scan's tutorial opens the scan guide
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Scansiona"));
        assertTrue(host.tap("guida_btn"));
        assertTrue(host.screen(), host.screen().contains("web guide_web_view \"Scansionare i documenti"));
    }

    @Test
    public void theShakeMenuBooksTheBanksCallAndWritesToTheOnlineBranch() {
        menu("Impostazioni", "Il mio profilo");
        host.shake();
        assertTrue(host.screen(), host.tap("chiama"));
        assertTrue(host.screen(), host.screen().contains("+393331234567"));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        // the call is booked and the phone dials the online branch
        assertTrue(host.toOtherApps.toString(), host.toOtherApps.get(host.toOtherApps.size() - 1).getAction().equals(Intent.ACTION_DIAL));

        assertTrue(host.tap("scrivi"));
        // an empty message sends nothing
        assertTrue(host.tap("chat_detail_send"));
        assertFalse(host.screen(), host.screen().contains(text(R.string.chat_messaggio_inviato)));
        assertTrue(host.type("chat_detail_input", "Vorrei aumentare il fido"));
        assertTrue(host.tap("chat_detail_send"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.chat_messaggio_inviato)));
    }

    @Test
    public void theCallersNumberIsChangedAfterAShortOneIsRefused() {
        menu("Impostazioni", "Il mio profilo");
        host.shake();
        assertTrue(host.tap("chiama"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.tap("edit_numero_btn"));
        assertTrue(host.type("labelled_numero_cellulare_field", "33312"));
        assertTrue(host.tap("save"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_numero_telefono_string_length_9_10_message)));
        assertTrue(host.type("labelled_numero_cellulare_field", "3471234567"));
        assertTrue(host.tap("save"));
        assertTrue(host.screen(), host.screen().contains("cell_phone_number \"+393471234567\""));
        // a Swiss number, edited again and saved as it stands, keeps its country's prefix
        assertTrue(host.tap("edit_numero_btn") && host.choose("labelled_prefisso_internazionale_generico", "Svizzera (+41)"));
        assertTrue(host.tap("save") && host.tap("edit_numero_btn") && host.tap("save"));
        assertTrue(host.screen(), host.screen().contains("cell_phone_number \"+413471234567\""));
    }
}
