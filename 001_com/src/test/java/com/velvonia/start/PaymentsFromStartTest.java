package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.velvonia.R;
import com.velvonia.presentation.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.math.BigDecimal;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The payments jobs from the app's start, through its own screens, against the bank-server
 * stand-in: log in, open "Operazioni e pagamenti" from the menu drawer, fill the job's form,
 * confirm with the O-Key code on the PIN pad and read the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsFromStartTest extends WithStandIns {

    private static final String OTP = "246810";

    private static Host openPayments(String entry) {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap(entry));
        return host;
    }

    private static void typeOtp(Host host) {
        assertTrue(host.screen(), host.typeOnPad(OTP));
    }

    /** The first account's balance on the home, shown if it is hidden. */
    static BigDecimal balance(Host host) {
        if (host.screen().contains("Saldo nascosto")) {
            assertTrue(host.tap("saldo_visib_interruttore"));
        }
        Matcher balance = Pattern.compile("item_summary_balance \"([0-9.]+,[0-9]{2}) €\"").matcher(host.screen());
        assertTrue(host.screen(), balance.find());
        return new BigDecimal(balance.group(1).replace(".", "").replace(',', '.'));
    }

    private static String text(int id) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getString(id);
    }

    @Test
    public void bonificoIsSimulatedThenExecutedWithTheOtp() {
        Host host = new Host();
        host.login();
        BigDecimal before = balance(host);
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap("Bonifici"));
        assertTrue(host.screen(), host.screen().contains("CONTO CORRENTE - 1600/12345"));
        // what the customer can still send today and this month, from the account's limits
        assertTrue(host.screen(), host.screen().matches("(?s).*residuo_giornaliero_textview \"[0-9,.]+ €\".*")
                && host.screen().matches("(?s).*residuo_mensile_textview \"[0-9,.]+ €\".*"));
        host.type("bonifico_landing_iban_component_field", "IT36K09876010000");
        host.type("bonifico_landing_causale_component_field", "Fattura 42");
        // no name, a short IBAN and no amount yet: the form says so and sends nothing
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("Errori"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_no_empty_field_message))
                && host.screen().contains(text(R.string.validator_bonifico_iban_ita_message)) && !host.screen().contains("non è valido"));
        host.type("bonifico_landing_destinatario_component", "Mario Lago");
        // another bank's IBAN: the form dates it at its settlement there, the next working day
        host.type("bonifico_landing_iban_component_field", "IT36K0987601000000000055555");
        host.type("bonifico_landing_importo_component_field", "12,50");
        assertTrue(host.tap("toolbar_confirm_button")); // IBAN checked, then the third-party orderer's page
        assertTrue(host.tap("toolbar_confirm_button")); // simulated: the summary
        assertTrue(host.screen(), host.screen().contains("Mario Lago") && host.screen().contains("BANCA DEL LAGO")
                && host.screen().contains("13,25 €"));
        assertTrue(host.tap("toolbar_confirm_button"));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains(text(R.string.bonifico_completato)));
        // charged today: the home's balance is lower by amount and fee
        assertTrue(host.tap("back_to_la_mia_situazione_button"));
        assertEquals(new BigDecimal("13.25"), before.subtract(balance(host)));
    }

    @Test
    public void bonificoEsteroInDollarsIsPaidInEuroWithTheOtp() {
        Host host = openPayments("Bonifici");
        assertTrue(host.tap("switch_to_bonifico_estero_tv"));
        // a transfer in another currency than the euro goes abroad as an international one
        assertTrue(host.screen(), host.choose("bonifico_landing_divisa_component", "USD - DOLLARO USA"));
        host.type("bonifico_landing_causale_component_field", "Rimessa");
        host.type("bonifico_landing_importo_component_field", "100,00");
        // to an account number with a cut BIC and no name: the form refuses them and sends nothing
        assertTrue(host.tap("switch_to_conto_tv"));
        host.type("bonifico_landing_iban_component_field", "1234567890");
        host.type("bonifico_internazionale_bicswift_inputview", "BSHE");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("Errori"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_no_empty_field_message))
                && host.screen().contains(text(R.string.validator_bonifico_bic_swift_length_message)));
        // the name and the whole BIC of a bank in the United States, where accounts have no IBAN
        host.type("bonifico_landing_destinatario_component", "John Smith");
        host.type("bonifico_internazionale_bicswift_inputview", "EXUSUS33XXX");
        assertTrue(host.tap("toolbar_confirm_button")); // amount converted
        assertTrue(host.tap("toolbar_confirm_button")); // simulated once the rate is in: the summary
        assertTrue(host.screen(), host.waitFor("importo_totale"));
        // the account by its number, 100 dollars at 1.085 to the euro, and the bank's fee
        assertTrue(host.screen(), host.screen().contains("John Smith") && host.screen().contains("CONTO CORRENTE: 1234567890")
                && host.screen().contains("Importo: 100,00 USD") && host.screen().contains("Importo totale: 100,17 €"));
        assertTrue(host.tap("toolbar_confirm_button"));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains("completato"));
    }

    @Test
    public void bonificoEsteroInEuroToANonSepaIbanGoesAsAnInternationalOne() {
        Host host = openPayments("Bonifici");
        assertTrue(host.tap("switch_to_bonifico_estero_tv"));
        host.type("bonifico_landing_destinatario_component", "Arben Hoxha");
        host.type("bonifico_landing_iban_component_field", "AL47212110090000000235698741");
        host.type("bonifico_landing_causale_component_field", "Rimessa"); // the IBAN is checked: Albania, outside SEPA
        assertTrue(host.screen(), host.choose("bonifico_landing_divisa_component", "€ - EURO"));
        host.type("bonifico_landing_importo_component_field", "100,00");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        // no conversion: 100 euros and the foreign transfer's fee
        assertTrue(host.screen(), host.screen().contains("Arben Hoxha") && host.screen().contains("Importo totale: 108,00 €"));
        assertTrue(host.tap("toolbar_confirm_button"));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains(text(R.string.bonifico_completato)));
    }

    /**
     * A transfer with tax relief: its own form opens from the switch; an empty beneficiary's
     * name and amount and a 16-character IBAN are refused before anything is sent, a wrong check
     * letter in the beneficiary's tax code too, and the right one is simulated.
     */
    @Test
    public void bonificoAgevolazioniRefusesAWrongTaxCodeThenIsSimulated() {
        Host host = openPayments("Bonifici");
        assertTrue(host.click("agevolazioni_switch"));
        host.type("bonifico_landing_iban_component_field", "IT36K09876010000");
        host.type("bonifico_landing_causale_component_field", "Ristrutturazione bagno");
        host.type("bonifico_landing_beneficiario_cf_component_field", "RSSMRA80A01F205A");
        host.type("bonifico_landing_conto_cf_fruitore_detrazione", "BNCGLI85M52F205H");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("Errori"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_no_empty_field_message))
                && host.screen().contains(text(R.string.validator_bonifico_iban_ita_message)));
        host.type("bonifico_landing_destinatario_component", "Mario Lago");
        host.type("bonifico_landing_iban_component_field", "IT36K0987601000000000055555");
        host.type("bonifico_landing_importo_component_field", "120,00");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Il codice fiscale non è corretto")
                && !host.screen().contains("Importo totale"));
        host.type("bonifico_landing_beneficiario_cf_component_field", "RSSMRA80A01F205X");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Importo totale: 120,75 €"));
    }

    /** Of two added tax codes, removing the first keeps the one typed in the second row. */
    @Test
    public void bonificoAgevolazioniKeepsTheOtherTaxCodesWhenOneIsRemoved() {
        Host host = openPayments("Bonifici");
        assertTrue(host.click("agevolazioni_switch"));
        assertTrue(host.tap("bonifico_conto_codice_fiscale_add_textview"));
        assertTrue(host.tap("bonifico_conto_codice_fiscale_add_textview"));
        host.type("bonifico_conto_codice_fiscale_aggiuntivo_component_field#1", "BNCPLA87D18F205J");
        host.type("bonifico_conto_codice_fiscale_aggiuntivo_component_field#2", "RSSMRA80A01F205X");
        assertTrue(host.tap("delete_button_swipeable_label#2") && host.tap("delete_button_item#2"));
        assertTrue(host.screen(), host.screen().contains("bonifico_conto_codice_fiscale_aggiuntivo_component_field = \"RSSMRA80A01F205X\"")
                && !host.screen().contains("BNCPLA87D18F205J"));
    }

    @Test
    public void ricaricaCellulareIsConfirmedWithTheOtp() {
        Host host = openPayments("Ricariche");
        host.type("ricarica_cellulare_landing_destinatario_component", "3391112233");
        assertTrue(host.screen(), host.choose("ricarica_cellulare_scegli_operatore_component", "BETA MOBILE"));
        assertTrue(host.screen(), host.choose("ricarica_cellulare_scegli_taglio_component", "20"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Importo: 20,00 €") && host.screen().contains("BETA MOBILE"));
        assertTrue(host.tap("Conferma"));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains(text(R.string.ricarica_eseguita)));
    }

    @Test
    public void ricaricaCellulareBeforeTheLoginOnceTurnedOnInTheSettings() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Impostazioni prelogin"));
        assertTrue(host.screen(), host.tap("Ricarica il tuo\ncellulare"));
        assertTrue(host.tap("pre_login_impostazioni_ricarica_switch"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.choose("labelled_spinner_lista_operatori", "BETA MOBILE"));
        // no amount chosen: the form says so and stays
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_no_empty_field_message))
                && host.screen().contains("pre_login_impostazioni_ricarica_switch [x]"));
        assertTrue(host.screen(), host.choose("labelled_spinner_lista_tagli", "20"));
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.tap("toolbar_confirm_button"));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains(text(R.string.pre_login_impostazioni_salvate)));
        while (!(host.top() instanceof HomeActivity)) {
            host.back();
        }
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Esci"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        // on the landing, before any login: the customer's own phone, at the amount saved
        assertTrue(host.screen(), host.tap(text(R.string.item_pre_login_ricarica_cellulare)));
        assertTrue(host.screen(), host.screen().contains("BETA MOBILE") && host.screen().contains("20 EUR")
                && host.screen().contains(": 567"));
        assertTrue(host.tap("conferma"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.ricarica_cell_completato_pre_login)));
    }

    @Test
    public void ricaricaCellulareSettingsReopenWithTheSavedOperatorAndAmount() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Impostazioni prelogin"));
        assertTrue(host.screen(), host.tap("Ricarica il tuo\ncellulare"));
        assertTrue(host.tap("pre_login_impostazioni_ricarica_switch"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.choose("labelled_spinner_lista_operatori", "BETA MOBILE"));
        assertTrue(host.screen(), host.choose("labelled_spinner_lista_tagli", "20"));
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.tap("toolbar_confirm_button"));
        typeOtp(host);
        assertTrue(host.tap("pre_login_impostazioni_completed_chiudi"));
        // opened again: the saved operator and amount are the ones chosen
        assertTrue(host.screen(), host.tap("Ricarica il tuo\ncellulare"));
        assertTrue(host.screen(), host.screen().contains("text1 \"BETA MOBILE\"") && host.screen().contains("text1 \"20\""));
    }

    @Test
    public void bollettinoPostaleIsFilledInAfterTheScanAndPaidWithTheOtp() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap(text(R.string.scan_document_bollettino_premarcato)));
        // the user refuses the camera that the scan asks for, and the slip's form opens to be filled in by hand
        assertTrue(host.screen(), host.answerPermissions(false));
        host.type("importo_field", "42,50");
        host.type("bollettino_postale_premarcato_conto_postale", "000087654321");
        host.type("bollettino_postale_premarcato_codice_bollettino", "000000001234567890");
        host.type("bollettino_postale_premarcato_descrizione", "TARI 2026");
        assertTrue(host.tap(text(R.string.bollettino_circuito_poste)));
        // a code whose last two digits are not its check digits: the form says so and simulates nothing
        assertTrue(host.tap(text(R.string.continua)));
        String refused = host.screen();
        assertTrue(refused, refused.contains(text(R.string.validator_bollettino_code_message_inesistente))
                && !refused.contains("Importo totale"));
        host.type("bollettino_postale_premarcato_codice_bollettino", "000000001234567821");
        assertTrue(host.tap(text(R.string.continua)));
        assertTrue(host.screen(), host.screen().contains("Importo totale: 44,00 €"));
        assertTrue(host.tap(text(R.string.conferma)));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains("Riepilogo operazione completata: B"));
    }

    /** The slip's amount, whose field has its form's listener and its own, shows two decimals once left. */
    @Test
    public void bollettinoPostaleAmountIsFormattedWhenLeft() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap(text(R.string.scan_document_bollettino_premarcato)));
        assertTrue(host.screen(), host.answerPermissions(false));
        host.type("importo_field", "42,5");
        // the keyboard's Next takes the focus to the next field
        assertTrue(host.action("importo_field"));
        assertTrue(host.screen(), host.screen().contains("field importo_field = \"42,50\""));
    }

    @Test
    public void girocontoBetweenOwnAccounts() {
        Host host = openPayments("Bonifici");
        assertTrue(host.tap("switch_to_bonifico_giroconto_tv"));
        assertTrue(host.screen(), host.choose("giroconto_conto_accredito_component", "CONTO DEPOSITO - 1600/67890"));
        // no amount yet: the form says so and sends nothing
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_no_empty_field_message))
                && host.screen().contains("giroconto_importo_component_field"));
        host.type("giroconto_importo_component", "100,00");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Importo: 100,00 €") && host.screen().contains("CONTO DEPOSITO: 1600/67890"));
        assertTrue(host.tap(text(R.string.conferma)));
        assertTrue(host.screen(), host.screen().contains(text(R.string.girocontocompletato)));
    }

    /** CBILL: the "in data" button opens the calendar of the days a bill can be paid on. */
    @Test
    public void theCbillsPaymentCalendarOpensFromItsButton() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap("Scan document cbill"));
        assertTrue(host.screen(), host.answerPermissions(false));
        assertTrue(host.tap("pagamento_in_data"));
        assertTrue(host.screen(), host.screen().contains("button btn_ok"));
        assertTrue(host.tap("btn_annul"));
        assertTrue(host.screen(), host.screen().contains("cbill_identificativo \"EC2026110045\""));
    }

    /** A bill added by hand opens its preview from the list and is deleted from there. */
    @Test
    public void aBillAddedByHandIsDeletedFromItsPreview() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap("Scan document cbill"));
        assertTrue(host.screen(), host.answerPermissions(false));
        assertTrue(host.tap("cbill_aggiungi_cbill_textview_container"));
        assertTrue(host.type("add_cbill_codice_azienda", "TEL02") && host.type("importo_edittext", "47,60")
                && host.type("id_cbill_edittext", "FV-2027-03-0155"));
        assertTrue(host.tap("Salva"));
        assertTrue(host.screen(), host.tap("cbill_container"));
        assertTrue(host.screen(), host.tap("elimina_cbill"));
        assertTrue(host.screen(), !host.screen().contains("FV-2027-03-0155"));
    }

    /** The phone turned on the giroconto's tab: the giroconto's form stays, not the transfer's. */
    @Test
    public void girocontoStaysChosenWhenThePhoneIsTurned() {
        Host host = openPayments("Bonifici");
        assertTrue(host.tap("switch_to_bonifico_giroconto_tv"));
        host.rotate();
        assertTrue(host.screen(), host.screen().contains("giroconto_importo_component_field")
                && !host.screen().contains("bonifico_landing_iban_component_field"));
    }

    @Test
    public void ricaricaPrepagataIsConfirmedWithTheOtp() {
        Host host = openPayments("Ricariche");
        assertTrue(host.tap("btn_ricarica_prepagata"));
        host.type("ricarica_prepagata_landing_destinatario_component", "4999990000000909");
        host.type("ricarica_prepagata_landing_importo_component", "15,00");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Importo totale: 16,00 €") && host.screen().contains("LUCA VERDI"));
        assertTrue(host.tap(text(R.string.conferma)));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains(text(R.string.ricarica_eseguita)));
    }

    /**
     * A RiBa added by hand: a number with letters is refused by the form with its message and
     * nothing is sent; the number of a RiBa due, in digits, joins the list and its total.
     */
    @Test
    public void ribaAddedByHandIsRefusedWithLettersInItsNumber() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap(text(R.string.scan_document_riba)));
        assertTrue(host.tap("riba_aggiungi_riba_textview"));
        host.type("id_riba_edittext", "12AB");
        host.type("importo_edittext", "50,00");
        assertTrue(host.tap("Salva"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_id_riba_message))
                && !host.screen().contains("Nessuna RiBa in scadenza"));
        host.type("id_riba_edittext", "20260118");
        host.type("importo_edittext", "320,00");
        assertTrue(host.tap("Salva"));
        assertTrue(host.screen(), host.screen().contains("riba_totale_bollette_textview \"735.5 €\""));
    }

    @Test
    public void mavIsFilledInAfterTheScanAndPaidWithTheOtp() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap(text(R.string.scan_document_mav_rav)));
        assertTrue(host.screen(), host.answerPermissions(false));
        host.type("mav_rav_codice", "01234567890123456");
        // no amount, then a zero one: each refused with its own message
        assertTrue(host.tap(text(R.string.continua)));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_no_empty_field_message)));
        host.type("mav_rav_importo", "0");
        assertTrue(host.tap(text(R.string.continua)));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_amount_not_empty_message)));
        host.type("mav_rav_importo", "1250,00");
        host.type("mav_rav_descrizione", "RETTA");
        assertTrue(host.tap(text(R.string.continua)));
        assertTrue(host.screen(), host.screen().contains("Importo totale: 1.250,00 €"));
        assertTrue(host.tap(text(R.string.conferma)));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains(text(R.string.chiudi_finale)) && host.screen().contains(": M"));
    }

    @Test
    public void ravIsToldFromItsCodeAndPaidWithTheOtp() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap(text(R.string.scan_document_mav_rav)));
        assertTrue(host.screen(), host.answerPermissions(false));
        // a 17-digit code starting with 8 is a RAV
        host.type("mav_rav_codice", "81234567890123456");
        host.type("mav_rav_importo", "168,00");
        host.type("mav_rav_descrizione", "CONCESSIONE");
        assertTrue(host.tap(text(R.string.continua)));
        assertTrue(host.screen(), host.screen().contains("text bollettino_type \"RAV\"") && host.screen().contains("Importo totale: 168,00 €"));
        assertTrue(host.tap(text(R.string.conferma)));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains("Riepilogo operazione completata: R"));
    }

    /** A MAV without a description, saved among the reminders, is listed there as a MAV\RAV payment. */
    @Test
    public void mavSavedWithoutADescriptionIsListedAmongTheRemindersAsAMav() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap(text(R.string.scan_document_mav_rav)));
        assertTrue(host.screen(), host.answerPermissions(false));
        host.type("mav_rav_codice", "01234567890123456");
        host.type("mav_rav_importo", "1250,00");
        assertTrue(host.tap(text(R.string.continua)));
        assertTrue(host.screen(), host.tap("save_button") && host.tap("Ok") && host.tap("Ok"));
        host.back();
        host.back();
        assertTrue(host.screen(), host.tap("toolbar_menu_button") && host.tap("Ricordami di"));
        assertTrue(host.screen(), host.screen().contains("item_todo_dettaglio \"Pagamento MAV\\RAV\n1.250,00\""));
    }

    @Test
    public void buoniInpsAreBoughtWithinTheCustomersLimits() {
        Host host = openPayments("Pagamenti");
        assertTrue(host.tap(text(R.string.scan_document_buoni)));
        host.type("item_buoni_lavoro_importo_field", "10");
        host.type("item_buoni_lavoro_numero_field", "3");
        // the INPS notice not yet accepted: the form says so and goes no further
        assertTrue(host.tap(text(R.string.continua)));
        assertTrue(host.screen(), host.screen().contains("Va accettata l'informativa INPS"));
        assertTrue(host.click("informativa_privacy"));
        assertTrue(host.tap(text(R.string.continua)));
        assertTrue(host.screen(), host.screen().contains("Importo totale: 30,00 €") && host.screen().contains("Modello cosa: 3"));
        assertTrue(host.tap(text(R.string.conferma)));
        typeOtp(host);
        assertTrue(host.screen(), host.screen().contains("Riepilogo operazione completata: I"));
    }

    /**
     * The address book: a new contact (after a wrong e-mail refused by the form) shows in the
     * list once its saving is acknowledged, is renamed, certified with its limits (a transfer limit
     * over 5000 refused on the phone first, then the SMS code, then the O-Key code) and deleted.
     */
    @Test
    public void aContactIsAddedRenamedCertifiedAndDeleted() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Rubrica"));
        assertTrue(host.answerPermissions(false));
        assertTrue(host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Nuovo contatto"));
        host.type("nome", "Marco");
        host.type("cognome", "Gialli");
        // an e-mail without its domain's dot: the form refuses it and saves nothing
        host.type("email", "marco.gialli@example");
        assertTrue(host.tap(text(R.string.conferma)));
        assertTrue(host.screen(), host.screen().contains(text(R.string.validator_email_field_message))
                && !host.screen().contains("Il contatto è stato salvato"));
        host.type("email", "marco.gialli@example.org");
        assertTrue(host.tap(text(R.string.conferma)));
        assertTrue(host.screen(), host.screen().contains("Il contatto è stato salvato nella rubrica multicanale"));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        // the list has the new contact
        assertTrue(host.screen(), host.tap("Gialli"));
        assertTrue(host.tap("dialog_fragment_generic_action"));
        assertTrue(host.tap("modifica_contatto"));
        host.type("nome", "Mario");
        assertTrue(host.tap(text(R.string.conferma)));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        assertTrue(host.screen(), host.screen().contains("text nome \"Mario\"") && host.screen().contains("text cognome \"Gialli\""));
        assertTrue(host.tap("rubrica_dettaglio_scudo"));
        host.type("bonifici_trasferimenti_limit_field", "6000");
        host.type("bollette_pagamenti_limit_field", "80");
        host.type("ricariche_limit_field", "50");
        host.type("tasse_limit_field", "60");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        // over the bank's 5000: the form refuses it and asks for no SMS code
        String refused = host.screen();
        assertTrue(refused, refused.contains("Scegli un importo compreso tra 0 e 5000")
                && !refused.contains("conferma_certifica_ots"));
        host.type("bonifici_trasferimenti_limit_field", "2500");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        host.type("conferma_certifica_ots", "135791");
        assertTrue(host.tap("conferma_certifica_confirm"));
        typeOtp(host);
        // a wrong SMS code is refused, whatever O-Key code goes with it
        assertTrue(host.screen(), host.screen().contains("conferma_certifica_error \"Il codice inserito non è corretto"));
        host.type("conferma_certifica_ots", "135790");
        assertTrue(host.tap("conferma_certifica_confirm"));
        typeOtp(host);
        String certified = host.screen();
        assertTrue(certified, certified.contains("contatto_nome \"Mario\"") && certified.contains("bonifici_trasferimenti_value \"2.500,00 €\"")
                && certified.contains("tasse_value \"60,00 €\""));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("modifica_contatto"));
        assertTrue(host.tap("lab_remove"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        // back on the list, which has the others and no longer the contact
        assertTrue(host.screen(), host.find("Neri") != null && host.find("Gialli") == null);
    }

    /** A new contact's mobile, added on its form, is saved with it and shows in its detail. */
    @Test
    public void aNewContactsMobileIsSavedWithIt() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Rubrica"));
        assertTrue(host.answerPermissions(false));
        assertTrue(host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Nuovo contatto"));
        host.type("nome", "Elena");
        host.type("cognome", "Marchetti");
        assertTrue(host.tap("Aggiungi un cellulare"));
        assertTrue(host.type("labelled_generico_field#2", "3331234567"));
        assertTrue(host.tap(text(R.string.conferma)));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        assertTrue(host.screen(), host.tap("Marchetti"));
        assertTrue(host.tap("dialog_fragment_generic_action"));
        assertTrue(host.screen(), host.screen().contains("phone_number_text \"3331234567\""));
    }

    /**
     * A contact shared whole goes to the chosen app as a vCard behind a content URI that the app
     * grants it, not as a raw file path.
     */
    @Test
    public void aSharedContactsVCardGoesOutAsAContentUri() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Rubrica"));
        assertTrue(host.answerPermissions(false));
        assertTrue(host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.screen(), host.tap("Neri"));
        assertTrue(host.tap("dialog_fragment_generic_action"));
        assertTrue(host.tap("condividi_contatto"));
        assertTrue(host.tap("fatto"));
        Intent vcard = host.toOtherApps.stream().filter(i -> "text/x-vcard".equals(i.getType())).findFirst().get();
        Uri stream = vcard.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((vcard.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Scanner read = new Scanner(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream), "UTF-8")) {
            assertTrue(read.useDelimiter("\\A").next().contains("N:Neri;Anna"));
        }
        // the chosen app comes over the detail, which lets go of the bank's answers
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(host.top());
    }

    /**
     * The address book's filter lists only the certified contacts, Luca Verdi, and all of
     * them again at its second tap.
     */
    @Test
    public void theAddressBooksFilterListsOnlyTheCertifiedContacts() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Rubrica"));
        assertTrue(host.answerPermissions(true));
        assertTrue(host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.tap("filtro"));
        String certified = host.screen();
        assertTrue(certified, certified.contains("surname \"Verdi\"") && !certified.contains("surname \"Bianchi\"")
                && !certified.contains("surname \"Neri\""));
        assertTrue(host.tap("filtro"));
        assertTrue(host.screen(), host.screen().contains("surname \"Bianchi\""));
    }

    /**
     * The address book from the prelogin landing: its certified contacts (with the O-Key Smart on this phone),
     * turned on at the login that the landing asks for, list only the certified contact, Luca
     * Verdi, whose phone is topped up before the login: a wrong O-Key Smart PIN's code is refused,
     * the right one completes the top-up of the amount chosen.
     */
    @Test
    public void aCertifiedContactIsToppedUpFromTheLandingsCertifiedContacts() {
        Host host = new Host();
        SecurityProfileFromStartTest.activateOkeySmart(host);
        String item = text(R.string.item_pre_login_contatti_certificati);
        assertTrue(host.screen(), host.tap(item));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.tap("pre_login_impostazioni_ricarica_switch"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.tap("pre_login_impostazioni_completed_chiudi"));
        assertTrue(host.screen(), host.tap(item));
        assertTrue(host.answerPermissions(false));
        assertTrue(host.screen(), host.screen().contains("surname \"Verdi\"") && !host.screen().contains("surname \"Neri\"")
                && !host.screen().contains("surname \"Bianchi\""));
        assertTrue(host.tap("Verdi"));
        assertTrue(host.screen(), host.tap("fab_dettaglio_contatto_esegui_ricarica_cellulare_row"));
        assertTrue(host.screen(), host.choose("ricarica_cellulare_scegli_operatore_component", "BETA MOBILE"));
        assertTrue(host.screen(), host.choose("ricarica_cellulare_scegli_taglio_component", "50"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Importo: 50,00 €") && host.screen().contains("Numero cellulare to: 3391112233"));
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.typeOnPad("54321"));
        assertTrue(host.screen(), host.screen().contains("Il codice O-Key non è valido"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.screen(), host.screen().contains(text(R.string.ricarica_eseguita)));
    }

    @Test
    public void aReminderIsSavedOnlyWithADateTheFormReads() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Ricordami di"));
        assertTrue(host.tap("fab"));
        assertTrue(host.touch("Nota generica"));
        assertTrue(host.answerPermissions(true));
        host.type("crea_promemoria_title_component_field", "Rinnovo passaporto");
        // a date the form can't read is cleared, and the reminder waits for one
        host.type("crea_promemoria_data_edittext", "20/01/2027");
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("CreaPromemoriaActivity") && host.screen().contains(text(R.string.validator_no_empty_field_message)));
        host.type("crea_promemoria_data_edittext", "20.01.2027");
        assertTrue(host.tap("toolbar_confirm_button"));
        // saved: the form closes on the list of reminders
        assertTrue(host.screen(), host.screen().contains("RICORDAMI DI") && !host.screen().contains("CreaPromemoriaActivity")
                && host.screen().contains("item_todo_dettaglio \"Rinnovo passaporto"));
        // due on the day typed
        assertTrue(host.screen(), host.screen().matches("(?s).*item_todo_data \"\\p{L}+\n20\".*"));
    }

    /** The reminder's form left for another app takes no shake, and takes it again once back. */
    @Test
    public void theReminderFormLeftForAnotherAppOpensNoAssistanceOnAShake() {
        Host.setUpPhone();
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Ricordami di"));
        assertTrue(host.tap("fab"));
        assertTrue(host.touch("Nota generica"));
        assertTrue(host.answerPermissions(true));
        android.app.Activity form = host.top();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(form);
        host.shake();
        assertTrue(host.screen(), host.screen().startsWith("== CreaPromemoriaActivity"));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(form);
        host.shake();
        assertTrue(host.screen(), host.screen().startsWith("== MenuAssistenzaActivity"));
    }

    /** The reminders' calendar goes on to next month, whose days are picked as this month's. */
    @Test
    public void theCalendarGoesOnToNextMonthsDays() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Ricordami di"));
        assertTrue(host.tap("fab"));
        assertTrue(host.touch(text(R.string.visualizza_calendario)));
        assertTrue(host.screen(), host.tap(">") && host.tap("15"));
        String month = new java.text.SimpleDateFormat("MMMM yyyy").format(java.sql.Date.valueOf(java.time.LocalDate.now().plusMonths(1)));
        assertTrue(host.screen(), host.screen().toLowerCase().contains("calendar_collapse_subheader_day_number \"15\"\n"
                + "text calendar_collapse_subheader_day_month \"" + month.toLowerCase() + "\""));
    }

    /** A reminder deleted from the list stays gone when the list is then searched. */
    @Test
    public void aDeletedReminderIsNotFoundAgainBySearching() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Ricordami di"));
        assertTrue(host.screen(), host.screen().contains("Quota palestra"));
        assertTrue(host.screen(), host.swipeLeft("item_todo_container") && host.tap("item_todo_delete")
                && host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), !host.screen().contains("Quota palestra"));
        host.type("input_search", "palestra");
        assertTrue(host.screen(), !host.screen().contains("Quota palestra"));
    }

    /**
     * With the O-Key Smart activated on this phone, the shop's Masterpass push (a checkout of
     * 49.90 euros waiting at the bank) opens the checkout: the wallet's card is tapped, the O-Key
     * Smart's PIN signs it (after a wrong one), and the outcome shows the shop and the amount paid.
     */
    @Test
    public void masterpassCheckoutFromTheShopsPushIsSignedWithTheOkeySmartPin() {
        Host host = new Host();
        SecurityProfileFromStartTest.activateOkeySmart(host);
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        // the shop's push, tapped in the status bar
        assertTrue(host.push(server, "masterpass", null));
        assertTrue(host.notification(null));
        assertTrue(host.screen(), host.screen().contains("NEGOZIO ONLINE ESEMPIO")
                && host.screen().contains("masterpass_merchant_integer_amount_value \"49\""));
        assertTrue(host.touch("card_view_pager"));
        // a wrong PIN's code is refused, and the PIN pad asks again
        assertTrue(host.screen(), host.typeOnPad("54321"));
        assertTrue(host.screen(), host.screen().contains("Il codice O-Key non è valido"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.screen(), host.find("fatto_btn") != null && host.screen().contains("masterpass_merchant_importo \"49.90 €\"")
                && host.screen().contains("masterpass_merchant_name \"NEGOZIO ONLINE ESEMPIO\""));
    }
    /** A shop's checkout of twelve and a half euros shows 12 euros and 50 cents. */
    @Test
    public void masterpassCheckoutShowsTheCentsOfOneDecimalDigit() throws Exception {
        ((ObjectNode) bankData().get("masterpass").path("pendenti").get(0).path("request")).put("amount", "12.5");
        Host host = new Host();
        SecurityProfileFromStartTest.activateOkeySmart(host);
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.push(server, "masterpass", null));
        assertTrue(host.notification(null));
        assertTrue(host.screen(), host.screen().contains("masterpass_merchant_integer_amount_value \"12\"")
                && host.screen().contains("masterpass_merchant_amount_decimal_value \"50\""));
    }

    /**
     * The wallet settings: Masterpass in the menu's settings shows the wallet's limits, and a
     * higher limit for one payment, within the app's own maximum, is saved with the O-Key Smart's
     * PIN.
     */
    @Test
    public void masterpassWalletLimitIsRaisedWithTheOkeySmartPin() {
        Host host = new Host();
        SecurityProfileFromStartTest.activateOkeySmart(host);
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Masterpass"));
        assertTrue(host.screen(), host.screen().contains("limite_singola_operazione \"100,00€\"")
                && host.screen().contains("numero_operazioni_giornaliere \"2\""));
        assertTrue(host.tap("profile_edit_limits_text_view"));
        // the daily count is a count, not an amount
        assertTrue(host.screen(), host.screen().contains("field masterpass_daily_limits_field = \"2\""));
        // over the app's own maximum for one payment: the form says so and sends nothing
        host.type("masterpass_single_operation_limits_field", "500");
        assertTrue(host.tap("toolbar_continue_button"));
        assertTrue(host.screen(), host.screen().contains("Scegli un importo compreso tra 0 e 150"));
        host.type("masterpass_single_operation_limits_field", "120");
        assertTrue(host.tap("toolbar_continue_button"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.screen(), host.screen().contains("limite_singola_operazione \"120,00€\"")
                && host.screen().contains("numero_operazioni_giornaliere \"2\""));
    }
}
