package com.velvonia.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvonia.presentation.activity.CambioVistaActivity;
import com.velvonia.presentation.activity.DettaglioCategoriaActivity;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;
import com.velvonia.presentation.activity.PfmLeMieSpeseActivity;
import com.velvonia.presentation.activity.moneybox.DepositOrWithdrawalActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.activity.smartsave.SmartSaveDetailActivity;
import com.velvonia.presentation.activity.archive.ArchiveDetailActivity;
import com.velvonia.presentation.activity.DettaglioOperazioneActivity;
import com.velvonia.presentation.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.bank.BankServer;

/**
 * The accounts' jobs from the app's start, against the bank-server stand-in: the login, then the
 * home's movements, views, and the menu's loans, archive, PFM, moneybox and smartsave screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsFromStartTest {

    private static BankServer server;

    // Before the application is created, which reads the server setting.
    @BeforeClass
    public static void startServer() throws Exception {
        server = BankServer.start(0);
        System.setProperty("velvonia.server.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("velvonia.server.url");
        server.stop();
    }

    @Test
    public void aMovementOnTheHomeOpensItsDetail() {
        Host host = new Host();
        host.login();
        assertTrue(host.screen(), host.tap("PAGAMENTO POS SUPERMERCATO"));

        assertTrue(host.screen(), host.top() instanceof DettaglioOperazioneActivity);
        assertTrue(host.screen(), host.screen().contains("text payment_importo \"-54,30 €\""));
        assertTrue(host.screen(), host.screen().contains("text payment_data_contabilizzato \"02 DEC 2026\""));
    }

    @Test
    public void thePreferredViewShowsItsAccountsOnTheHome() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("change_user_button"));
        assertTrue(host.screen(), host.top() instanceof CambioVistaActivity);
        View row = host.find("Solo conto corrente");
        assertTrue(host.screen(), row != null);
        for (View parent = row; parent != null; parent = (View) parent.getParent()) {
            View box = parent.findViewById(com.velvonia.R.id.cambio_vista_preferita);
            if (box != null) {
                box.performClick();
                break;
            }
        }
        host.settle();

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

        assertTrue(host.screen(), host.screen().contains("text item_conto_code \"IT64R0999901600000000012345\""));
        assertTrue(host.screen(), host.screen().contains("text item_conto_value_salvadanaio \"650,00 €\""));
    }

    @Test
    public void aLoanOfTheMenuOpensItsDetail() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.screen(), host.tap("Finanziamenti"));
        assertTrue(host.screen(), host.screen().contains("text label_residuo_finanziamento \"540,00 €\""));
        assertTrue(host.screen(), host.tap("Prestito Prestito auto"));

        assertTrue(host.screen(), host.top() instanceof InformativaFinanziamentiActivity);
        assertTrue(host.screen(), host.screen().contains("text tv_numero_prestito_value \"0000222\""));
        assertTrue(host.screen(), host.screen().contains("text tv_tan_value \"5,90%\""));
    }

    @Test
    public void aDocumentOfTheArchiveOpensItsDetail() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.screen(), host.tap("Archivio"));
        assertTrue(host.screen(), host.screen().contains("text tv_description \"Estratto conto ottobre 2026\""));
        assertTrue(host.screen(), host.tap("item_clickable_area"));

        assertTrue(host.screen(), host.top() instanceof ArchiveDetailActivity);
        assertTrue(host.screen(), host.screen().contains("text name \"Estratto conto ottobre 2026\""));
        assertTrue(host.screen(), host.screen().contains("text reportDescription \"CONTO CORRENTE 1600/12345\""));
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
    public void theMoneyboxOfAnAccountShowsItsTargets() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("saldo_visib_interruttore"));
        assertTrue(host.screen(), host.screen().contains("text item_moneyboxTotal \"650.00 €\""));
        assertTrue(host.screen(), host.tap("item_moneyboxTotal"));

        assertTrue(host.screen(), host.top() instanceof MoneyBoxDetailActivity);
        assertTrue(host.screen(), host.screen().contains("text moneyBox_total \"650,00 €\""));
        assertTrue(host.screen(), host.screen().contains("text moneybox_target_item_target_title \"Bici da corsa\""));
        assertTrue(host.screen(), host.screen().contains("text moneybox_operation_item_description \"VERSAMENTO SALVADANAIO\""));
    }

    @Test
    public void theSmartsaveOfAnAccountShowsItsPlanAndInstalments() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("saldo_visib_interruttore"));
        assertTrue(host.screen(), host.screen().contains("text item_smartsaveTotal \"514.90 €\""));
        assertTrue(host.screen(), host.tap("item_smartsaveTotal"));

        assertTrue(host.screen(), host.top() instanceof SmartSaveDetailActivity);
        assertTrue(host.screen(), host.screen().contains("text smartSave_item_administrative_filing \"DA/1600/55555\""));
        assertTrue(host.screen(), host.screen().contains("text operation_item_numero_quote \"Numero quote 49.019\""));
        assertTrue(host.screen(), host.screen().contains("text smartsave_operation_item_amount_paid_value \"500,00 €\""));
    }

    @Test
    public void aDepositIntoTheMoneyboxRaisesItsTotal() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("item_moneyboxTotal"));
        assertTrue(host.screen(), host.tap("fab"));
        assertTrue(host.screen(), host.touch("Fab versa new"));
        assertTrue(host.screen(), host.top() instanceof DepositOrWithdrawalActivity);
        assertTrue(host.screen(), host.tap("amount_text_view"));
        assertTrue(host.screen(), host.type("amount_edit_text", "20"));
        assertTrue(host.screen(), host.tap("doneButton"));

        assertTrue(host.screen(), host.top() instanceof MoneyBoxResultActivity);
        assertTrue(host.screen(), host.tap("action_moneybox"));
        assertTrue(host.screen(), host.screen().contains("text moneyBox_total \"670,00 €\""));
    }
}
