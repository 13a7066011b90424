package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.vision.CameraSource;

import standin.pin.PinServer;

/**
 * The cards' jobs from the app's start, through its own screens, against the stand-ins: the menu's
 * cards (after and before the login), their movements and detail, the card's PIN shown in the app,
 * a card blocked (then reissued, or its police report begun), suspended and unlocked, activated,
 * its limits, geographic area and delivery address changed, a duplicate and a virtual card (then blocked), and a
 * bill's QR code scanned and paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsFromStartTest extends WithStandIns {

    /**
     * Logs in, opens the menu's cards and picks one by its dot under the carousel: the card to
     * activate comes first, then the debit card (ending 0101) and the credit card (0202).
     */
    private static Host card(int position) {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Carte"));
        // the phone's state, which the cards' screen asks for
        assertTrue(host.screen(), host.answerPermissions(true));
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
        // the month's spending, as an amount
        assertTrue(host.screen(), host.screen().contains("card_panel_uscite_value \"254,30 €\""));
        // a movement's detail names the card's account
        assertTrue(host.tap("item_clickable_area"));
        assertTrue(host.screen(), host.screen().contains("text conto \"Conto - 12345\""));
        host.back();

        assertTrue(host.touch("fancy_cover_flow"));
        String detail = host.screen();
        assertTrue(detail, detail.contains("Dettaglio carta") && detail.contains("4999 **** **** 0101"));
        assertTrue(detail, detail.contains("GIULIA BIANCHI") && detail.contains("Carta attiva"));
        assertTrue(detail, detail.contains("card_data_validita \"01.2028\""));

        // the movements filtered by withdrawals, from today: the filter shows that type ticked again
        host.back();
        assertTrue(host.tap("all_label") && host.tap("filtro"));
        assertTrue(host.type("filtra_operazioni_date_from_iv", new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date())));
        assertTrue(host.click("checkbox_prelievi") && host.tap("filtra_operazioni_cerca_button"));
        assertTrue(host.tap("filtro"));
        assertTrue(host.screen(), host.screen().contains("check checkbox_prelievi [x]"));
    }

    @Test
    public void theCardsAreListedBeforeTheLogin() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Esci"));
        assertTrue(host.tap("Logout dialog right action"));
        assertTrue(host.screen(), host.tap("Item pre login blocco carte"));
        assertTrue(host.screen(), host.screen().contains("4999 **** **** 0101") && host.screen().contains("5999 **** **** 0202"));
        assertTrue(host.tap("5999 **** **** 0202"));
        assertTrue(host.screen(), host.screen().contains("top_card_pan \"5999 **** **** 0202\""));
        // its block asks for the login (the dialog's Si); the landing's login then goes on to the cards
        assertTrue(host.tap("card_blocca_btn"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.screen(), host.screen().contains("toolbar_title \"CARDS\""));
        assertTrue(host.tap("3 di 3"));
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Blocca carta"));
        host.tap("tutorial_near_to_me_close_container");
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.screen().contains("Card blocco completed label 1 ok: CARTA DI CREDITO ORO"));
    }

    @Test
    public void theCardPinIsShown() throws Exception {
        Host host = debitCard();
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Altre funzioni"));
        assertTrue(host.screen(), host.tap("Richiedi PIN"));
        assertTrue(host.screen(), host.tap("Conferma"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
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
        // the card has no additional card: only the reissue's choice shows
        assertTrue(host.screen(), host.screen().contains("Senza riemissione") && !host.screen().contains("Aggiuntiva"));
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.screen().contains("Card blocco completed label 1 ok: CARTA DI CREDITO ORO"));

        // back on the cards, which load the card again
        assertTrue(host.tap("Chiudi finale"));
        assertNotNull(host.screen(), host.find("Card stato bloccata"));

        // the blocked card can be reissued
        assertTrue(host.tap("3 di 3"));
        assertTrue(host.tap("fab"));
        assertTrue(host.screen(), host.tap("Riemissione"));
        assertTrue(host.screen(), host.screen().contains("Card riemissione title") && host.screen().contains("stato carta: BLOCCATA"));
        assertTrue(host.tap("toolbar_confirm_button"));
        // delivered to a third party: the province and the town picked from the bank's lists
        assertTrue(host.screen(), host.choose("spinner_main_campo", "Presso terzi"));
        assertTrue(host.screen(), host.choose("spinner_presso_terzi_provincia", "COMO"));
        assertTrue(host.screen(), host.choose("spinner_presso_terzi_comune", "CANTU"));
        assertTrue(host.tap("radio_btn_invio_tramite_corriere"));
        // no postcode picked, no street nor number typed: the form refuses them and stays, with no recap
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.tap("Errori"));
        assertTrue(host.screen(), host.screen().contains("Validator select address select cap")
                && host.screen().contains("Validator select address insert address")
                && host.screen().contains("Validator select address insert civico")
                && !host.screen().contains("tv_indirizzo_spedizione"));
        assertTrue(host.screen(), host.choose("spinner_presso_terzi_cap", "22063"));
        assertTrue(host.type("et_presso_terzi_indirizzo", "Via Milano") && host.type("et_presso_terzi_civico", "5"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("tv_indirizzo_spedizione \"Via Milano, 5, 22063 CANTU\""));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Card riemissione completed label 1 ok"));
        // the new card, to activate, comes first
        assertTrue(host.tap("Chiudi finale"));
        assertTrue(host.screen(), host.tap("1 di 4"));
        assertTrue(host.screen(), host.screen().contains("top_card_header \"5 9 9 9 0 3 0 4\""));
    }

    /**
     * The camera looks at the report's page, a picture given by the start's setting.
     */
    @Test
    public void thePoliceReportOfABlockedCardIsPhotographedAndSent() throws Exception {
        File page = File.createTempFile("denuncia", ".png");
        Bitmap sheet = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        sheet.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(page)) {
            sheet.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CameraSource.PICTURE_PROPERTY, page.getPath());
        try {
            Host host = card(3);
            assertTrue(host.tap("fab"));
            assertTrue(host.tap("Blocca carta"));
            host.tap("tutorial_near_to_me_close_container");
            assertTrue(host.tap("Conferma"));
            assertTrue(host.screen(), host.tap("btn_allega_denuncia"));
            assertTrue(host.tap("toolbar_confirm_button"));
            assertTrue(host.screen(), host.answerPermissions(true));
            assertTrue(host.screen(), host.tap("btn_pic_photo"));
            // the page taken shows in the recap, scaled to 1024 pixels high
            ImageView taken = (ImageView) host.find("image_current");
            assertNotNull(host.screen(), taken);
            assertEquals(1024, ((BitmapDrawable) taken.getDrawable()).getBitmap().getHeight());
            assertTrue(host.tap("toolbar_confirm_button"));
            // the declaration is to be ticked first
            assertTrue(host.tap("toolbar_confirm_button"));
            assertTrue(host.screen(), host.screen().contains("Validator checkbox not checked message"));
            assertTrue(host.click("checkbox_responsabilita"));
            assertTrue(host.tap("toolbar_confirm_button"));
            assertTrue(host.screen(), host.screen().contains("Card allega denuncia completed label ok")
                    && host.screen().contains("CARTA DI CREDITO ORO"));
        } finally {
            System.clearProperty(CameraSource.PICTURE_PROPERTY);
            page.delete();
        }
    }

    /**
     * A bill's CBILL QR code, read by the camera (the picture the start's setting names): the form
     * gets the biller, the bill and its amount (the bill's code emptied is refused), the bill joins
     * the list and is paid with the OTP, which charges the account the bill and its fee.
     */
    @Test
    public void aBillsQrCodeIsScannedAndPaid() throws Exception {
        System.setProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY,
                AtmJiffyFromStartTest.qrCode("CBILL|002|EC2026120077|ENC01|6150").getPath());
        try {
            Host host = new Host();
            host.login();
            java.math.BigDecimal before = PaymentsFromStartTest.balance(host);
            assertTrue(host.tap("toolbar_menu_button"));
            assertTrue(host.tap("Operazioni e pagamenti"));
            assertTrue(host.tap("Pagamenti"));
            assertTrue(host.tap("Scan document cbill"));
            assertTrue(host.screen(), host.answerPermissions(true));
            assertTrue(host.screen(), host.waitFor("add_cbill_codice_azienda"));
            String form = host.screen();
            assertTrue(form, form.contains("add_cbill_codice_azienda = \"ENC01\"")
                    && form.contains("id_cbill_edittext = \"EC2026120077\"") && form.contains("importo_edittext = \"61,50\""));
            // the bill's code emptied: the form refuses it and adds nothing
            host.type("id_cbill_edittext", "");
            assertTrue(host.tap("Salva"));
            assertTrue(host.screen(), host.screen().contains("Validator no empty field message")
                    && host.screen().contains("field id_cbill_edittext"));
            host.type("id_cbill_edittext", "EC2026120077");
            assertTrue(host.tap("Salva"));
            // no bill ticked yet
            assertTrue(host.tap("Continua"));
            assertTrue(host.screen(), host.screen().contains("Validator at least one cbill message"));
            assertTrue(host.click("cbill_checkbox"));
            assertTrue(host.tap("Continua"));
            assertTrue(host.screen(), host.screen().contains("Importo totale: 62,50 €"));
            assertTrue(host.tap("Conferma"));
            assertTrue(host.screen(), host.typeOnPad("246810"));
            assertTrue(host.screen(), host.screen().contains("Cbill mono operation"));
            // charged today: the home's balance is lower by the bill and its fee
            assertTrue(host.tap("bollette_back_to_la_mia_situazione"));
            assertEquals(new java.math.BigDecimal("62.50"), before.subtract(PaymentsFromStartTest.balance(host)));
        } finally {
            System.clearProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY);
        }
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

    @Test
    public void aCardIsActivated() {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Carte"));
        assertTrue(host.screen(), host.answerPermissions(true));
        assertTrue(host.screen(), host.tap("Attiva"));
        assertTrue(host.screen(), host.screen().contains("4999 **** **** 0303"));
        // no activation code: refused on the phone
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.screen().contains("Validator attivazione campo obbligatorio"));
        // a wrong activation code is refused
        assertTrue(host.type("input_footer_carta_number", "99999999"));
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.screen().contains("Il codice di attivazione non corrisponde a quello della carta"));
        assertTrue(host.type("input_footer_carta_number", "12345678"));
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Card attivazione completed label ok"));

        // back on the cards, the prepaid card is active, with no movements yet
        assertTrue(host.tap("Chiudi finale"));
        assertTrue(host.screen(), host.screen().contains("Non sono presenti operazioni nel mese corrente"));
        assertTrue(host.screen(), !host.screen().contains("La carta è da attivare"));
    }

    @Test
    public void theDebitCardsDailyWithdrawalLimitIsRaised() {
        Host host = debitCard();
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Variazione limiti"));
        assertTrue(host.screen(), host.screen().contains("Limiti prelievo da sportello ATM"));
        // no limit changed yet: refused
        assertTrue(host.tap("Continua"));
        assertTrue(host.screen(), host.screen().contains("Validator variazione uno dei limiti plafond"));
        assertTrue(host.tap("text1#2"));
        // the form shows what is left of each limit today
        assertTrue(host.screen(), host.screen().contains("monthly_limit_residue_value \"1.300,00\""));
        // a daily limit over the card's most, then above the monthly one, is refused
        assertTrue(host.type("picker_daily_limit", "2000"));
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.screen(), host.screen().contains("Validator variazione limite daily plafond: 1,00 €, 1.000,00 €"));
        assertTrue(host.type("picker_daily_limit", "300") && host.type("picker_monthly_limit", "200"));
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.screen(), host.screen().contains("Validator variazione limite mensile inferiore giornaliero"));
        assertTrue(host.type("picker_monthly_limit", "1500"));
        assertTrue(host.tap("toolbar_back_arrow"));
        assertTrue(host.screen(), host.screen().contains("Giornaliero: 300,00 € (residuo 250,00 €)"));
        assertTrue(host.tap("Continua"));
        assertTrue(host.screen(), host.screen().contains("300,00 €") && host.screen().contains("1 giorno"));
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Chiudi finale"));

        // back on the cards, the debit card's panel shows the new daily limit
        assertTrue(host.tap("Chiudi finale"));
        assertTrue(host.screen(), host.tap("2 di 3"));
        assertTrue(host.screen(), host.screen().contains("text card_debit_withdrawal_daily_limit_value \"300,00 €\""));
    }

    /** The phone turned on a debit limit's form: its limits, residual amounts and the month's end stay as shown. */
    @Test
    public void theDebitLimitsFormStaysAsShownWhenThePhoneIsTurned() {
        Host host = debitCard();
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Variazione limiti"));
        assertTrue(host.tap("text1#2"));
        String before = host.screen();
        assertTrue(before, before.contains("daily_limit_residue_value") && before.contains("monthly_limit_validity_period"));
        host.rotate();
        assertEquals(before, host.screen());
    }

    @Test
    public void theCreditCardsPlafondIsChanged() {
        Host host = card(3);
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Variazione limiti"));
        // a plafond over the card's bounds is refused on the form
        assertTrue(host.type("picker_card_usage_limit", "99999"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Validator variazione limite plafond: 1.000,00 €, 6.000,00 €")
                && !host.screen().contains("card_usage_limit_recap"));
        assertTrue(host.type("picker_card_usage_limit", "2000"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("card_usage_limit_recap \"2.000,00 €\""));
    }

    @Test
    public void theCardsGeographicAreaIsLimitedToEurope() {
        Host host = debitCard();
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("GeoControl"));
        // the card's own world profile picked back: the recap keeps it
        assertTrue(host.tap("radiobutton_profilo_limitato_geocontrol") && host.tap("radiobutton_profilo_mondo_geocontrol"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("tv_profilo_geocontrol \"Mondo\""));
        host.back();
        assertTrue(host.tap("radiobutton_profilo_limitato_geocontrol"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Card geocontrol completed label 1 ok"));
        assertTrue(host.tap("Chiudi finale"));
        assertTrue(host.touch("fancy_cover_flow"));
        assertTrue(host.screen(), host.screen().contains("card_geocontrol \"Limitato\""));
    }

    @Test
    public void aDuplicateOfTheCardIsRequested() {
        Host host = card(3);
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Richiedi duplicato"));
        assertTrue(host.tap("radio_btn_invio_tramite_corriere"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Card duplicato completed label 1 ok"));
        // the new card, to activate, comes first
        assertTrue(host.tap("Chiudi finale"));
        assertTrue(host.screen(), host.tap("1 di 4"));
        assertTrue(host.screen(), host.screen().contains("top_card_header \"5 9 9 9 0 3 0 4\""));
    }

    @Test
    public void theCardsDeliveryAddressIsChanged() {
        Host host = debitCard();
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Altre funzioni"));
        assertTrue(host.screen(), host.tap("Modifica indirizzo di spedizione"));
        // where to deliver is to be chosen first
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Campo obbligatorio: compila per proseguire"));
        assertTrue(host.tap("Ok"));
        assertTrue(host.screen(), host.choose("spinner_main_campo", "A casa"));
        assertTrue(host.tap("radio_btn_invio_tramite_corriere"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("tv_indirizzo_spedizione \"Via Roma, 20121, Milano\""));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("Card variazione indirizzo completed label 1 ok"));
    }

    @Test
    public void aVirtualCardIsCreatedThenBlocked() {
        Host host = card(3);
        assertTrue(host.tap("fab"));
        assertTrue(host.tap("Crea carta virtuale"));
        // no type picked, then an amount over the most a virtual card may hold: each refused on the form
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Validator carta virtuale seleziona una tipologia"));
        assertTrue(host.type("card_nome_carta_campo", "Viaggi"));
        assertTrue(host.tap("card_tipologia_01"));
        assertTrue(host.type("card_importo_massimo_campo", "10000"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("Validator carta virtuale importo massimo: 9.999,99 €")
                && !host.screen().contains("card_nome_carta \"Viaggi\""));
        assertTrue(host.type("card_importo_massimo_campo", "150"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("card_nome_carta \"Viaggi\"") && host.screen().contains("150,00 €"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains("operazione_completata_carta_virtuale_pan = \"5999"));
        // the card's detail lists it among the active virtual cards; blocked, it shows among the blocked ones
        assertTrue(host.tap("Chiudi finale") && host.touch("fancy_cover_flow"));
        assertTrue(host.screen(), host.tap("card_blocca"));
        assertTrue(host.screen(), host.screen().contains("card_intestazione \"Carte virtuali attive\"")
                && host.screen().contains("Proseguendo bloccherai la carta") && host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.screen().contains("Blocca carta virtuale esito label"));
        assertTrue(host.tap("toolbar_confirm_button") && host.tap("Carte virtuali bloccate"));
        assertTrue(host.screen(), host.screen().contains("card_detail_line_1 \"Viaggi\"")
                && host.screen().contains("card_intestazione \"Carte virtuali bloccate\"") && !host.screen().contains("Carte virtuali attive"));
    }
}
