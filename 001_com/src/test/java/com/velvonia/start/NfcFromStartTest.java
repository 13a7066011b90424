package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.bean.Card;

import com.velvonia.R;
import com.velvonia.presentation.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.bank.BankServer;
import standin.hce.HceServer;
import standin.hce.PaymentTerminal;

/**
 * The phone's contactless payments from the app's start: the enrollment of a card from the menu's
 * NFC entry (the card chosen, the O-Key OTP, the provisioning server's push, the mobile PIN), which
 * the payment module provisions against the provisioning server stand-in, and a payment started
 * from the same entry, which HCESetefiService answers to the terminal stand-in, and the lock of
 * the NFC profile from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcFromStartTest {

    private static final String OTP = "246810";
    private static final String MOBILE_PIN = "13579";

    private BankServer server;
    private HceServer hce;
    private Host host;

    @Before
    public void setUp() throws Exception {
        hce = HceServer.start(0);
        System.setProperty(HceServer.URL_PROPERTY, hce.getUrl());
        server = BankServer.start(0);
        System.setProperty("velvonia.server.url", server.getUrl());
        // a phone with NFC and host card emulation, a screen lock, and the app as its payment app
        Host.setUpPhone();
        host = new Host();
        host.receivePushesFrom(hce);
        host.login();
    }

    @After
    public void tearDown() {
        System.clearProperty("velvonia.server.url");
        System.clearProperty(HceServer.URL_PROPERTY);
        server.stop();
        hce.stop();
    }

    /** Opens the menu's NFC entry, as the user does from the home. */
    private void openNfc() {
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap("Paga con lo smartphone"));
    }

    /** The enrollment of the debit card, up to its outcome screen. */
    private void enroll() throws Exception {
        openNfc();
        assertTrue(host.screen(), host.tap("nfc_informativa_button_attiva"));
        assertTrue(host.screen(), host.screen().contains("CARTA DI DEBITO"));
        assertTrue(host.tap("switch_carta"));
        assertTrue(host.tap("toolbar_continue_button"));
        assertTrue(host.screen(), host.typeOnPad(OTP));
        // the module registers with the provisioning server in the background, whose push then
        // reaches the app, and the remote management it starts asks for the mobile PIN
        assertTrue(host.screen(), host.waitFor("mobile_pin_edit_text"));
        assertTrue(host.screen(), host.type("mobile_pin_edit_text", MOBILE_PIN));
        assertTrue(host.type("mobile_pin_confirmation_edit_text", MOBILE_PIN));
        assertTrue(host.tap("nfc_mobile_pin_conferma_toolbar"));
    }

    @Test
    public void enrollmentProvisionsTheChosenCard() throws Exception {
        enroll();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.nfc_esito_enrollment_trad)));
        Card card = (Card) ProximityModuleInterface.getInstance().getListOfCards(app).getCards().get(0);
        assertEquals("300000000101", card.getDcid());
    }

    /** From the enrollment's outcome back to the home, as the user goes. */
    private void backHome() {
        assertTrue(host.tap("toolbar_done_button"));
        while (!(host.top() instanceof HomeActivity)) {
            host.back();
        }
    }

    @Test
    public void aPaymentFromTheNfcScreenIsAnsweredToTheTerminal() throws Exception {
        enroll();
        backHome();

        openNfc();
        assertTrue(host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.screen(), host.touch("card_view_pager"));
        assertTrue(host.screen(), host.typeOnPad(MOBILE_PIN));
        PaymentTerminal.Result tap = host.terminal(1500, 978);

        assertTrue("the card gave no cryptogram", tap.isApproved());
        assertTrue(host.screen(), host.screen().contains("text amount_int_part_text_view \"15,00\""));
    }

    @Test
    public void theProfileLockedFromTheSettingsShowsAsLocked() throws Exception {
        enroll();
        backHome();

        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Pagamenti con lo smartphone"));
        assertTrue(host.screen(), host.screen().contains("text stato_profilo \"Attiva\""));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(host.tap(app.getString(R.string.nfc_profilo_blocca)));
        assertTrue(host.screen(), host.tap(app.getString(R.string.nfc_lock_profile_yes_btn_dialog)));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.nfc_esito_blocca_profilo_title)));

        assertTrue(host.tap("toolbar_done_button"));
        assertTrue(host.screen(), host.screen().contains("text stato_profilo \"Bloccata\""));
        assertTrue(host.screen(), host.find("unlock_profile_linear_layout") != null);
    }
}
