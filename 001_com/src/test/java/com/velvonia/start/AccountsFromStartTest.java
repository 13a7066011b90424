package com.velvonia.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvonia.presentation.activity.CambioVistaActivity;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;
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
        assertTrue(host.screen(), host.screen().contains("text payment_data_contabilizzato \"01 DEC 2026\""));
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
    public void theInvestmentsShowTheAccountsAndTheirTotal() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.screen(), host.tap("Investimenti e risparmio"));

        assertTrue(host.screen(), host.screen().contains("text investimenti_list_upper_balance \"12.530,75 €\""));
        assertTrue(host.screen(), host.screen().contains("text item_conto_value_saldo \"2.330,75 €\""));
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
}
