package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.velvonia.R;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.CambioVistaActivity;
import com.velvonia.presentation.activity.DettaglioCategoriaActivity;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;
import com.velvonia.presentation.activity.PfmActivity;
import com.velvonia.presentation.activity.PfmLeMieSpeseActivity;
import com.velvonia.presentation.activity.TiraggioActivity;
import com.velvonia.presentation.activity.TutteLeOperazioniActivity;
import com.velvonia.presentation.activity.moneybox.DepositOrWithdrawalActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.activity.smartsave.DepositSmartsaveActivity;
import com.velvonia.presentation.activity.smartsave.SmartSaveDetailActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveResultActivity;
import com.velvonia.presentation.activity.archive.ArchiveDetailActivity;
import com.velvonia.presentation.activity.targetPFM.VirtualTargetMigrationActivity;
import com.velvonia.presentation.activity.DettaglioOperazioneActivity;
import com.velvonia.presentation.activity.HomeActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The accounts' jobs from the app's start, against the bank-server stand-in: the login, then the
 * home's movements, views, and the menu's loans, archive, PFM, moneybox and smartsave screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsFromStartTest extends WithStandIns {

    /** What a form says of a field left empty (NoEmptyFieldValidator's message). */
    private static String emptyField() {
        return RuntimeEnvironment.getApplication().getString(R.string.validator_no_empty_field_message);
    }

    @Test
    public void theHomeShowsTheBalancesAndTheFrequentTransfer() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("saldo_visib_interruttore"));
        assertTrue(host.screen(), host.screen().contains("text item_summary_balance \"2.330,75 €\""));
        assertTrue(host.screen(), host.screen().contains("text item_summary_balance \"10.200,00 €\""));
        assertTrue(host.screen(), host.screen().contains("text item_smartsaveTotal \"514,90 €\""));
        assertTrue(host.screen(), host.tap("fab"));

        assertTrue(host.screen(), host.screen().contains("text text_fab \"Gestione obiettivi\""));
        assertTrue(host.screen(), host.tap("Fab effettua bonifico"));
        assertTrue(host.screen(), host.top() instanceof BonificoActivity);
    }

    @Test
    public void theMovementsAreOpenedSearchedAndFilteredByKind() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("PAGAMENTO POS SUPERMERCATO"));
        assertTrue(host.screen(), host.top() instanceof DettaglioOperazioneActivity);
        assertTrue(host.screen(), host.screen().contains("text payment_importo \"-54,30 €\""));
        host.back();
        assertTrue(host.screen(), host.tap("la_mia_situazione_tutte_le_operazioni"));
        assertTrue(host.screen(), host.top() instanceof TutteLeOperazioniActivity);
        // one letter is too little for a search: the list stays whole
        assertTrue(host.screen(), host.type("tutte_le_operazioni_search", "P"));
        assertTrue(host.screen(), host.screen().contains("\"ACCREDITO STIPENDIO\""));
        assertTrue(host.screen(), host.type("tutte_le_operazioni_search", "POS"));
        assertTrue(host.screen(), host.screen().contains("\"PAGAMENTO POS RISTORANTE DA MARIO\""));
        assertFalse(host.screen(), host.screen().contains("\"ACCREDITO STIPENDIO\""));

        assertTrue(host.screen(), host.tap("tutte_le_operazioni_filtro"));
        assertTrue(host.screen(), host.click("checkbox_stipendi"));
        assertTrue(host.screen(), host.tap("filtra_operazioni_cerca_button"));
        assertTrue(host.screen(), host.screen().contains("button tutte_le_operazioni_filtro \"Filtri attivi\""));
        assertTrue(host.screen(), host.screen().contains("text quantity \"1.850,00 €\""));
        assertFalse(host.screen(), host.screen().contains("\"PAGAMENTO POS SUPERMERCATO\""));
    }

    @Test
    public void thePreferredViewShowsItsAccountsOnTheHome() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("change_user_button"));
        assertTrue(host.screen(), host.top() instanceof CambioVistaActivity);
        // the view that is already the preferred one stays: the screen closes on the same view
        assertTrue(host.screen(), host.click("cambio_vista_preferita#2"));
        assertTrue(host.screen(), host.screen().contains("text title_users \"Tutti i rapporti\""));
        assertTrue(host.tap("change_user_button"));
        assertTrue(host.screen(), host.click("cambio_vista_preferita"));

        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        assertTrue(host.screen(), host.screen().contains("text title_users \"Solo conto corrente\""));
        assertTrue(host.screen(), host.screen().contains("Conto di Giulia"));
        assertFalse(host.screen(), host.screen().contains("Risparmi"));
    }

    @Test
    public void theInvestmentsShowTheAccountsAndTheirMoneybox() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.screen(), host.tap("Investimenti e risparmio"));

        assertTrue(host.screen(), host.screen().contains("text investimenti_list_upper_balance \"13.180,75 €\""));
        assertTrue(host.screen(), host.screen().contains("text item_conto_code \"IT64R0999901600000000012345\""));
        assertTrue(host.screen(), host.screen().contains("text item_conto_value_salvadanaio \"650,00 €\""));
        // the view's customer, whose photo the screen looks up in the address book
        assertTrue(host.screen(), host.screen().contains("text avatar_text \"GB\""));
    }

    @Test
    public void aLoanShowsItsInstalmentsAndItsPlanAsPdf() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.screen(), host.tap("Finanziamenti"));
        // the loan is the second page, after the credit line: a swipe shows its instalments
        ((ViewPager) host.find("pager_summary")).setCurrentItem(1);
        host.settle();
        assertTrue(host.screen(), host.screen().contains("text label_residuo_finanziamento \"540,00 €\""));
        assertTrue(host.screen(), host.screen().contains("text label_rata_scaduta \"Prossima rata\""));
        assertTrue(host.screen(), host.screen().contains("text label_rata_scaduta \"Rata pagata\""));
        assertTrue(host.screen(), host.screen().contains("text label_importo \"180,00 €\""));
        assertTrue(host.screen(), host.tap("Prestito Prestito auto"));

        assertTrue(host.screen(), host.top() instanceof InformativaFinanziamentiActivity);
        assertTrue(host.screen(), host.screen().contains("text tv_nome_prestito_label \"Prestito Prestito auto\""));
        assertTrue(host.screen(), host.screen().contains("text tv_tan_value \"5,90%\""));
        // turned, the screen still shows the loan
        host.rotate();
        assertTrue(host.screen(), host.screen().contains("text tv_tan_value \"5,90%\""));
        assertTrue(host.screen(), host.tap("tv_pianoammortamento_label"));
        assertTrue(host.screen(), host.answerPermissions(true));
        DownloadManager downloads = (DownloadManager) host.top().getSystemService(Context.DOWNLOAD_SERVICE);
        URL pdf = new URL(shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getUri().toString());
        try (InputStream in = pdf.openStream()) {
            String text = new Scanner(in, StandardCharsets.ISO_8859_1.name()).useDelimiter("\\A").next();
            assertTrue(text, text.startsWith("%PDF") && text.contains("2027-01-15  180.0 EUR  DA_PAGARE") && text.contains("Prestito auto"));
        }
    }

    /**
     * The credit line's draw-down: over what is still available refused on the phone, then
     * simulated, the recap's first instalment, a wrong O-Key code refused, the right one confirms,
     * and in the same session the credit line's used amount and its loans show the new loan.
     */
    @Test
    public void aDrawDownFromTheCreditLineIsSimulatedAndConfirmed() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.screen(), host.tap("Finanziamenti"));
        assertTrue(host.screen(), host.screen().contains("text label_importo_concesso \"5.000,00 €\""));
        assertTrue(host.screen(), host.tap("attiva_tiraggio"));
        assertTrue(host.screen(), host.top() instanceof TiraggioActivity);
        assertTrue(host.screen(), host.screen().contains("text compila_prestito_max_amount \"4000 €\""));
        // over the 4000 still available: refused on the phone, with no simulation
        assertTrue(host.screen(), host.type("limite_giornaliero", "5000"));
        assertTrue(host.screen(), host.tap("continua"));
        assertTrue(host.screen(), host.screen().contains(host.top().getString(R.string.validator_finanziamenti_incorrect_loan_amount))
                && host.find("importo") == null);
        assertTrue(host.screen(), host.type("limite_giornaliero", "2750"));
        assertTrue(host.screen(), host.choose("seleziona_durata_field", "36"));
        assertTrue(host.screen(), host.tap("continua"));

        // 2750 over 36 months at 7.5%: 85.54 a month
        assertTrue(host.screen(), host.screen().contains("text importo \"85\""));
        assertTrue(host.screen(), host.screen().contains("text importo_decimali \".54\""));
        // turned before going on, the offer still leads to the recap
        host.rotate();
        assertTrue(host.screen(), host.tap("continua"));
        assertTrue(host.screen(), host.screen().contains("text importo_prima_rata \"85,54 €\""));
        assertTrue(host.screen(), host.tap("continua") && host.typeOnPad("111111"));
        assertTrue(host.screen(), host.screen().contains("Il codice OTP non è valido"));
        assertTrue(host.screen(), host.tap("continua") && host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("text finanziamenti_esito_esito \"Finanziamenti esito success content: 2.750,00 €\""));
        host.rotate();
        assertTrue(host.screen(), host.screen().contains("text finanziamenti_esito_esito \"Finanziamenti esito success content: 2.750,00 €\""));

        // in the same session: the credit line's used amount and its loans are asked again
        assertTrue(host.screen(), host.tap("finanziamenti_esito_la_mia_situazione"));
        assertTrue(host.screen(), host.tap("toolbar_menu_button") && host.tap("Finanziamenti"));
        assertTrue(host.screen(), host.screen().contains("text percentage_text \"3.750,00 €\""));
        assertTrue(host.screen(), host.tap("Prestito Linea flessibile"));
        assertTrue(host.screen(), host.screen().contains("text importo \"2.750,00 €\"\ntext data_attivazione"));
        assertTrue(host.screen(), host.screen().contains("text rata \"85,54 €\""));
    }

    @Test
    public void aDocumentOfTheArchiveIsRenamed() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.screen(), host.tap("Archivio"));
        assertTrue(host.screen(), host.screen().contains("text tv_description \"Estratto conto ottobre 2026\""));
        assertTrue(host.screen(), host.tap("item_clickable_area"));

        assertTrue(host.screen(), host.top() instanceof ArchiveDetailActivity);
        assertTrue(host.screen(), host.screen().contains("text reportDescription \"CONTO CORRENTE 1600/12345\""));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.type("nameEdit", "Estratto ottobre Giulia"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("text name \"Estratto ottobre Giulia\""));
    }

    @Test
    public void mySpendingShowsItsCategoriesAndTheirDetail() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("pfm_le_mie_spese_expenses_amount"));
        assertTrue(host.screen(), host.top() instanceof PfmLeMieSpeseActivity);
        assertTrue(host.screen(), host.tap("Alimentari e ristoranti"));

        assertTrue(host.screen(), host.top() instanceof DettaglioCategoriaActivity);
        assertTrue(host.screen(), host.screen().contains("text title_label_text \"Alimentari e ristoranti\""));
        assertTrue(host.screen(), host.screen().contains("text subtitle_label_text \"Supermercato\""));
        assertTrue(host.screen(), host.screen().contains("text value_text \"300,00 €\""));
    }

    @Test
    public void aMovementIsMovedToASuggestedCategory() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("PAGAMENTO POS SUPERMERCATO"));
        assertTrue(host.screen(), host.screen().contains("text tv_movimento_suddiviso \"Supermercato\""));
        assertTrue(host.screen(), host.tap("btn_update"));
        assertTrue(host.screen(), host.tap("Ristoranti"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));

        assertTrue(host.screen(), host.top() instanceof DettaglioOperazioneActivity);
        assertTrue(host.screen(), host.screen().contains("text tv_movimento_suddiviso \"Ristoranti\""));
        assertFalse(host.screen(), host.screen().contains("-- dialog"));
    }

    @Test
    public void theGoalsOfTheHomeOpenInThePfm() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("tv_addgoals"));

        assertTrue(host.screen(), host.top() instanceof PfmActivity);
        assertTrue(host.screen(), host.screen().contains("text pfm_goal_name \"Vacanza in Sicilia\""));
        assertTrue(host.screen(), host.screen().contains("text pfm_saved_amount \"600,00\""));
        // the goal opens on the account the home shows
        assertTrue(host.screen(), host.tap("pfm_goal_name"));
        assertTrue(host.screen(), host.screen().contains("text tv_name \"Vacanza in Sicilia\""));
        assertTrue(host.screen(), host.screen().contains("text tv_percentage \"40,00\""));
    }

    @Test
    public void aGoalIsFundedFromItsAccount() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("tv_addgoals"));
        assertTrue(host.screen(), host.tap("Auto nuova"));
        assertTrue(host.screen(), host.tap("btn_feed"));
        assertTrue(host.screen(), host.type("amount_edit_text", "50"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("toolbar_done_button"));

        assertTrue(host.screen(), host.screen().contains("text tv_name \"Auto nuova\""));
        assertTrue(host.screen(), host.screen().contains("text tv_totalsave \"2.050,00\""));
        assertTrue(host.screen(), host.screen().contains("text tv_percentage \"25,63\""));
    }

    @Test
    public void aGoalIsFundedWithAnAmountTypedAsTheScreenShowsAmounts() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("tv_addgoals"));
        assertTrue(host.screen(), host.tap("Auto nuova"));
        assertTrue(host.screen(), host.tap("btn_feed"));
        // grouped and with a decimal comma, as the balance above it is shown
        assertTrue(host.screen(), host.type("amount_edit_text", "1.500,00"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("toolbar_done_button"));

        assertTrue(host.screen(), host.screen().contains("text tv_totalsave \"3.500,00\""));
    }

    @Test
    public void aNewGoalShowsInThePfm() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("tv_addgoals"));
        assertTrue(host.screen(), host.tap("tv_addgoals"));
        assertTrue(host.screen(), host.type("pfm_total_amount_input", "3000"));
        assertTrue(host.screen(), host.type("pfm_first_deposit_input", "150"));
        assertTrue(host.screen(), host.tap("add_category_textview"));
        assertTrue(host.screen(), host.tap("Trasporti"));
        assertTrue(host.screen(), host.tap("Carburante"));
        // no name: the form refuses it with its own message, and nothing reaches the bank
        int goals = bankData().array("obiettivi").size();
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains(emptyField()));
        assertEquals(goals, bankData().array("obiettivi").size());
        assertTrue(host.screen(), host.type("goal_name_labelled_component_field", "Moto"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));

        assertTrue(host.screen(), host.top() instanceof PfmActivity);
        assertTrue(host.screen(), host.tap("Moto"));
        assertTrue(host.screen(), host.screen().contains("text tv_targetvalue \"3.000,00\""));
        // the form's deposit is the goal's periodic one
        assertTrue(host.screen(), host.screen().contains("text tv_periodicfeed \"150,00\""));
        // renamed only, the goal keeps its target
        assertTrue(host.screen(), host.tap("btn_update"));
        assertTrue(host.screen(), host.type("goal_name_labelled_component_field", "Moto da viaggio"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("text tv_name \"Moto da viaggio\""));
        assertTrue(host.screen(), host.screen().contains("text tv_targetvalue \"3.000,00\""));
    }

    @Test
    public void aDeletedGoalLeavesThePfm() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("tv_addgoals"));
        assertTrue(host.screen(), host.tap("Auto nuova"));
        assertTrue(host.screen(), host.tap("btn_delete"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));

        assertTrue(host.screen(), host.top() instanceof PfmActivity);
        assertTrue(host.screen(), host.screen().contains("text pfm_goal_name \"Vacanza in Sicilia\""));
        assertTrue(host.screen(), host.find("Auto nuova") == null);
    }

    @Test
    public void theMoneyboxOfAnAccountShowsItsTargets() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("saldo_visib_interruttore"));
        assertTrue(host.screen(), host.screen().contains("text item_moneyboxTotal \"650,00 €\""));
        assertTrue(host.screen(), host.tap("item_moneyboxTotal"));

        assertTrue(host.screen(), host.top() instanceof MoneyBoxDetailActivity);
        assertTrue(host.screen(), host.screen().contains("text moneyBox_total \"650,00 €\""));
        assertTrue(host.screen(), host.screen().contains("text moneybox_target_item_target_title \"Bici da corsa\""));
        assertTrue(host.screen(), host.screen().contains("text moneybox_operation_item_description \"VERSAMENTO SALVADANAIO\""));
    }

    @Test
    public void aDepositIntoTheMoneyboxRaisesItsTotal() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("item_moneyboxTotal"));
        assertTrue(host.screen(), host.tap("fab"));
        assertTrue(host.screen(), host.touch("Fab versa new"));
        assertTrue(host.screen(), host.top() instanceof DepositOrWithdrawalActivity);
        // no amount: the app's own message, nothing is sent
        assertTrue(host.screen(), host.tap("doneButton"));
        assertTrue(host.screen(), host.screen().contains("Withdrawal message zero amount"));
        assertTrue(host.screen(), host.tap("Ok"));
        // a bare decimal point, which the field takes, is no amount either
        assertTrue(host.screen(), host.tap("amount_text_view"));
        assertTrue(host.screen(), host.type("amount_edit_text", "."));
        assertTrue(host.screen(), host.tap("doneButton"));
        assertTrue(host.screen(), host.screen().contains("Withdrawal message zero amount"));
        assertTrue(host.screen(), host.tap("Ok"));
        assertTrue(host.screen(), host.tap("amount_text_view"));
        assertTrue(host.screen(), host.type("amount_edit_text", "20"));
        assertTrue(host.screen(), host.tap("doneButton"));

        assertTrue(host.screen(), host.top() instanceof MoneyBoxResultActivity);
        assertTrue(host.screen(), host.screen().contains("text depositAmount \"20,00 €\""));
        // the phone turned: the result stays as it was
        host.rotate();
        assertTrue(host.screen(), host.screen().contains("text depositAmount \"20,00 €\""));
        assertTrue(host.screen(), host.tap("action_moneybox"));
        assertTrue(host.screen(), host.screen().contains("text moneyBox_total \"670,00 €\""));
        assertTrue(host.screen(), host.screen().contains("text free_space_amount \" 120,00 €\""));
    }

    @Test
    public void aWithdrawalFromTheMoneyboxLowersItsTotal() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("item_moneyboxTotal"));
        assertTrue(host.screen(), host.tap("fab"));
        assertTrue(host.screen(), host.touch("Fab preleva new"));
        assertTrue(host.screen(), host.tap("amount_text_view"));
        assertTrue(host.screen(), host.type("amount_edit_text", "50"));
        assertTrue(host.screen(), host.tap("doneButton"));
        assertTrue(host.screen(), host.tap("Conferma"));

        assertTrue(host.screen(), host.top() instanceof MoneyBoxResultActivity);
        assertTrue(host.screen(), host.screen().contains("text depositAmount \"-50.0\""));
        assertTrue(host.screen(), host.tap("toolbar_done"));
        assertTrue(host.screen(), host.screen().contains("text moneyBox_total \"600,00 €\""));
    }

    @Test
    public void aNewTargetOfTheMoneyboxShowsInItsList() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("item_moneyboxTotal"));
        assertTrue(host.screen(), host.tap("new_target_action"));
        // no name nor amount: refused by the form, nothing reaches the bank
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("Errori"));
        assertTrue(host.screen(), host.screen().contains(emptyField()));
        assertEquals(2, bankData().array("salvadanai").get(0).path("obiettivi").size());
        assertTrue(host.screen(), host.type("target_name_component_field", "Tablet"));
        assertTrue(host.screen(), host.type("totalAmount", "300"));
        assertTrue(host.screen(), host.tap("add_category_button"));
        assertTrue(host.screen(), host.tap("Tempo libero"));
        assertTrue(host.screen(), host.tap("Libri e svago"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));

        assertTrue(host.screen(), host.top() instanceof MoneyBoxDetailActivity);
        assertTrue(host.screen(), host.find("Tablet") != null);
        assertTrue(host.screen(), host.screen().contains("text moneybox_target_item_reached_value_row_up \"300\""));
    }

    @Test
    public void aDepositIntoTheSmartsaveRaisesWhatIsPaid() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("saldo_visib_interruttore"));
        assertTrue(host.screen(), host.tap("item_smartsaveTotal"));
        assertTrue(host.screen(), host.tap("fab"));
        assertTrue(host.screen(), host.tap("amount_text_view"));
        assertTrue(host.screen(), host.type("amount_edit_text", "50"));
        assertTrue(host.screen(), host.tap("doneButton"));

        assertTrue(host.screen(), host.top() instanceof SmartsaveResultActivity);
        assertTrue(host.screen(), host.screen().contains("text depositAmount \"50,00 €\""));
        assertTrue(host.screen(), host.screen().contains("text amountPaidValue \"550,00\u00a0€\""));
    }

    @Test
    public void aSmartsaveDepositOfNoAmountOrAboveTheBalanceIsNotSent() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("item_smartsaveTotal"));
        assertTrue(host.screen(), host.tap("fab"));
        // a bare decimal point, which the field takes, is no amount
        assertTrue(host.screen(), host.tap("amount_text_view"));
        assertTrue(host.screen(), host.type("amount_edit_text", "."));
        assertTrue(host.screen(), host.tap("doneButton"));
        assertTrue(host.screen(), host.screen().contains("Withdrawal message zero amount"));
        assertTrue(host.screen(), host.tap("Ok"));
        // more than the 2.330,75 € the account has
        assertTrue(host.screen(), host.tap("amount_text_view"));
        assertTrue(host.screen(), host.type("amount_edit_text", "5000"));
        assertTrue(host.screen(), host.tap("doneButton"));

        assertTrue(host.screen(), host.top() instanceof DepositSmartsaveActivity);
        assertTrue(host.screen(), host.screen().contains("Deposit or withdrawal dialog deposit title"));
    }

    @Test
    public void backOnTheSmartsaveDepositKeepsTheAmountScreen() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("item_smartsaveTotal"));
        assertTrue(host.screen(), host.tap("fab"));
        host.back();

        assertTrue(host.screen(), host.top() instanceof DepositSmartsaveActivity);
        assertTrue(host.screen(), host.find("doneButton") != null);
    }

    @Test
    public void theSmartsaveOfAnAccountShowsItsPlanAndInstalments() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("saldo_visib_interruttore"));
        assertTrue(host.screen(), host.tap("item_smartsaveTotal"));

        assertTrue(host.screen(), host.top() instanceof SmartSaveDetailActivity);
        assertTrue(host.screen(), host.screen().contains("text smartSave_item_administrative_filing \"DA/1600/55555\""));
        assertTrue(host.screen(), host.screen().contains("text operation_item_numero_quote \"Numero quote 49.019\""));
        assertTrue(host.screen(), host.screen().contains("text smartsave_operation_item_amount_paid_value \"500,00 €\""));
    }

    @Test
    public void aNewTargetOfTheSmartsaveIsCreated() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("item_smartsaveTotal"));
        assertTrue(host.screen(), host.tap("new_target_action"));
        // no name: refused by the form, nothing reaches the bank
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains(emptyField()));
        assertEquals(1, bankData().array("salvadanai").get(1).path("obiettivi").size());
        assertTrue(host.screen(), host.type("target_name_component_field", "Vacanza"));
        assertTrue(host.screen(), host.type("totalAmount", "300"));
        // the macro categories show, and the sub-category picked shows on the form
        assertTrue(host.screen(), host.tap("add_category_button"));
        assertTrue(host.screen(), host.tap("Trasporti"));
        assertTrue(host.screen(), host.tap("Carburante"));
        assertTrue(host.screen(), host.screen().contains("text category_name \"Carburante\""));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));

        assertTrue(host.screen(), host.top() instanceof SmartSaveDetailActivity);
        assertTrue(host.screen(), host.tap("Vacanza") && host.screen().contains("text smartsave_target_item_target_title \"Vacanza\""));
        assertEquals("Vacanza", bankData().array("salvadanai").get(1).path("obiettivi").get(1).path("nome").asText());
    }

    @Test
    public void aMovementIsSplitInTwo() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("PAGAMENTO POS SUPERMERCATO"));
        assertTrue(host.screen(), host.tap("btn_update"));
        assertTrue(host.screen(), host.tap("split_transaction_textview"));
        // the new part with no amount and no text: refused by the form, nothing reaches the bank
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("Errori"));
        assertTrue(host.screen(), host.screen().contains(emptyField()));
        assertTrue(host.screen(), host.find("split_transaction_textview") == null && host.find("btn_add_transaction") != null);
        assertTrue(host.screen(), host.type("number_selector_view_field#2", "10"));
        assertTrue(host.screen(), host.type("et_descrizione#2", "Pane"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));

        assertTrue(host.screen(), host.screen().contains("text tv_prezzo_spesa \"-44,30 €\""));
        assertTrue(host.screen(), host.screen().contains("text tv_descrizione_sottospesa \"Pane\""));
        assertTrue(host.screen(), host.screen().contains("text tv_prezzo_spesa \"-10,00 €\""));
    }

    @Test
    public void theGoalsMoveIntoTheMoneybox() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("fab"));
        assertTrue(host.screen(), host.tap("Gestione obiettivi"));
        assertTrue(host.screen(), host.top() instanceof VirtualTargetMigrationActivity);
        assertTrue(host.screen(), host.screen().contains("text target_name \"Vacanza in Sicilia\""));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        // the page's amounts wait for the account's balance: what stays on it once the goals move
        assertTrue(host.screen(), host.waitFor("1.730,75 €"));
        assertTrue(host.screen(), host.screen().contains("text total_amount_migrated \"600,00 €\""));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Migrazione completata"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));

        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        assertTrue(host.screen(), host.tap("item_moneyboxTotal"));
        assertTrue(host.screen(), host.screen().contains("text moneyBox_total \"1.250,00 €\""));
        assertTrue(host.screen(), host.screen().contains("text moneybox_operation_item_amount \"600.00\""));
    }

    @Test
    public void theBlankCancelOnTheMigrationsResultLeavesTheResult() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("fab"));
        assertTrue(host.screen(), host.tap("Gestione obiettivi"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.waitFor("1.730,75 €"));
        assertTrue(host.screen(), host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("toolbar_cancel_button"));

        assertTrue(host.screen(), host.screen().contains("Migrazione completata"));
    }
}
