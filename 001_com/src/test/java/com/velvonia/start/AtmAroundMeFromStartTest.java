package com.velvonia.start;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.bank.BankServer;

/**
 * The ATM jobs from the app's start: each test logs in (or starts before the login), reaches the
 * job as a user does and checks what the screen shows at its end.
 */
@RunWith(RobolectricTestRunner.class)
public class AtmAroundMeFromStartTest {

    private static BankServer server;
    private Host host;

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

    @Before
    public void newHost() {
        host = new Host();
    }

    @Test
    public void emergencyWithdrawalGivesTheCodeForTwentyEurosAfterTheOtp() {
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.tap("Prelievo in emergenza"));
        assertTrue(host.screen(), host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.screen(), host.screen().contains("Conto di Giulia - 000000012345"));
        // the default: 20 euros within 15 minutes
        assertTrue(host.tap("Conferma"));
        // a wrong O-Key code first
        assertTrue(host.screen(), host.typeOnPad("111111"));
        assertTrue(host.screen(), host.screen().contains("Il codice O-Key non è valido"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("importo_prelievo \"20\"") && screen.matches("(?s).*codice_prelievo \"\\d{6}\".*"));
    }
}
