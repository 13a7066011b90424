package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.bank.BankServer;
import standin.pin.PinServer;

/**
 * The cards' jobs from the app's start, through its own screens, against the stand-ins: the menu's
 * cards, their movements and detail, and the card's PIN shown in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsFromStartTest {

    private static BankServer server;
    private static PinServer pin;

    // As the start does: the card-PIN server's and the bank's stand-ins, before the application
    // is created, which reads the settings.
    @BeforeClass
    public static void startServers() throws Exception {
        pin = PinServer.start(0);
        System.setProperty(PinServer.URL_PROPERTY, pin.getUrl());
        server = BankServer.start(0);
        System.setProperty("velvonia.server.url", server.getUrl());
    }

    @AfterClass
    public static void stopServers() {
        System.clearProperty("velvonia.server.url");
        System.clearProperty(PinServer.URL_PROPERTY);
        server.stop();
        pin.stop();
    }

    /**
     * Logs in, opens the menu's cards and picks one by its dot under the carousel: the card to
     * activate comes first, then the debit card (ending 0101) and the credit card (0202).
     */
    private static Host card(int position) {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Carte"));
        assertTrue(host.screen(), host.screen().contains("La carta è da attivare"));
        assertTrue(host.screen(), host.tap(position + " di 3"));
        return host;
    }

    private static Host debitCard() {
        Host host = card(2);
        assertTrue(host.screen(), host.screen().contains("4 9 9 9 0 1 0 1"));
        return host;
    }

    @Test
    public void cardsShowTheirMovementsAndDetail() {
        Host host = debitCard();
        assertNotNull(host.screen(), host.find("PRELIEVO BANCOMAT"));
        assertTrue(host.screen(), host.screen().contains("-200,00 €"));

        assertTrue(host.touch("fancy_cover_flow"));
        String detail = host.screen();
        assertTrue(detail, detail.contains("Dettaglio carta") && detail.contains("4999 **** **** 0101"));
        assertTrue(detail, detail.contains("GIULIA BIANCHI") && detail.contains("Carta attiva"));
    }

    @Test
    public void theCardPinIsShown() throws Exception {
        Host host = debitCard();
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Altre funzioni"));
        assertTrue(host.screen(), host.tap("Richiedi PIN"));
        assertTrue(host.screen(), host.tap("Conferma"));
        for (char digit : "246810".toCharArray()) {
            assertTrue(host.screen(), host.tap("button_pin" + digit));
        }
        // the PIN library fetches and decrypts the image in the background
        for (int wait = 0; wait < 50 && host.find("pin_iv") == null; wait++) {
            Thread.sleep(200);
            host.settle();
        }
        ImageView shown = (ImageView) host.find("pin_iv");
        assertNotNull(host.screen(), shown);
        // the stand-in's PIN of the card (bank 09999), read back from the image's 8-pixel dots
        String expected = PinServer.pinFor("09999", "4999990000000101");
        Bitmap image = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < expected.length(); i++) {
            for (int digit = 0; digit < 10; digit++) {
                boolean same = true;
                for (int row = 0; row < 7; row++) {
                    for (int col = 0; col < 5; col++) {
                        boolean dark = (image.getPixel(16 + i * 48 + col * 8 + 4, 16 + row * 8 + 4) & 0xff) < 128;
                        same &= dark == (PinServer.DIGITS[digit][row].charAt(col) == '1');
                    }
                }
                if (same) {
                    read.append(digit);
                }
            }
        }
        assertEquals(expected, read.toString());
    }

    @Test
    public void aCardIsBlocked() {
        Host host = card(3);
        assertTrue(host.screen(), host.screen().contains("5 9 9 9 0 2 0 2"));
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Blocca carta"));
        host.tap("tutorial_near_to_me_close_container");
        assertTrue(host.screen(), host.screen().contains("Smarrimento") && host.screen().contains("5999 **** **** 0202"));
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.screen().contains("Card blocco completed label 1 ok: CARTA DI CREDITO ORO"));

        // back on the cards, which load the card again
        assertTrue(host.tap("Chiudi finale"));
        assertNotNull(host.screen(), host.find("Card stato bloccata"));
    }

    @Test
    public void aCardIsSuspendedAndUnlocked() {
        Host host = debitCard();
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Sospendi / riattiva"));
        assertTrue(host.screen(), host.tap("Carte dialog conferma sospensione yes lbl"));
        assertNotNull(host.screen(), host.find("Card stato sospesa"));

        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Sospendi / riattiva"));
        assertNotNull(host.screen(), host.find("Carta attiva"));
    }
}
