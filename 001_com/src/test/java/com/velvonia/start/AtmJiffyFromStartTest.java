package com.velvonia.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ATM and Jiffy jobs from the app's start: each test logs in (or starts before the login),
 * reaches the job as a user does and checks what the screen shows at its end. Its own bank
 * stand-in, since these jobs change the customer's Jiffy payments and profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AtmJiffyFromStartTest extends WithStandIns {

    private Host host;

    @Before
    public void newHost() {
        // the user has let the app read the contacts and use the microphone (Jiffy's ultrasounds)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO);
        host = new Host();
    }

    /** Logs in, opens Jiffy from the menu and closes its tutorial: the tabs of contacts and operations. */
    private void openJiffy() {
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.tap("Jiffy"));
        assertTrue(host.screen(), host.tap("tutorial_near_to_me_close_container"));
    }

    @Test
    public void aroundMeListsTheAtmsAndBranchesNearThePhoneBeforeTheLogin() {
        // the phone is at the Duomo of Milan, where the fused location stand-in places it
        System.setProperty(com.google.android.gms.location.LocationServices.LOCATION_PROPERTY, "45.4642,9.1900");
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            assertTrue(host.screen(), host.tap("landing_vicino_a_me_button"));
            assertTrue(host.screen(), host.answerPermissions(true));
            // the nearest ATM and its distance from the phone
            String screen = host.screen();
            assertTrue(screen, screen.contains("closest_atm_text \"Il piu vicino 976 m")
                    && screen.contains("closest_atm_address_text \"CORSO MAGENTA 10\""));
            // the ATMs' list, nearest first, then the branches' and the nearest one's opening state from the bank
            assertTrue(host.screen(), host.answerPermissions(true) && host.tap("around_me_show_ATM"));
            screen = host.screen();
            assertTrue(screen, screen.indexOf("CORSO MAGENTA 10 MILANO") > 0
                    && screen.indexOf("CORSO MAGENTA 10 MILANO") < screen.indexOf("CORSO BUENOS AIRES 40 MILANO"));
            // the Jiffy shops' list, street and city apart
            assertTrue(host.tap("around_me_list_back") && host.tap("around_me_show_p2b"));
            assertTrue(host.screen(), host.screen().contains("around_me_place_address \"PIAZZA DEL DUOMO 1 MILANO\""));
            assertTrue(host.tap("around_me_list_back") && host.tap("around_me_show_filiali"));
            assertTrue(host.screen(), host.tap("CORSO VENEZIA 20 MILANO"));
            assertTrue(host.screen(), host.screen().contains("details_filiale_isopen \"Chiusa\""));
        } finally {
            System.clearProperty(com.google.android.gms.location.LocationServices.LOCATION_PROPERTY);
        }
    }

    /**
     * The deals near the phone, for the customer whom the app remembers after her login (the deals
     * need her token and her consents to the partners' offers); the restaurants' coupon taken.
     */
    @Test
    public void aroundMeListsTheDealsNearThePhoneForTheRememberedCustomer() throws Exception {
        System.setProperty(com.google.android.gms.location.LocationServices.LOCATION_PROPERTY, "45.4642,9.1900");
        try {
            host.login();
            assertTrue(host.tap("toolbar_menu_button"));
            assertTrue(host.tap("Esci"));
            assertTrue(host.tap("dialog_fragment_generic_action_right"));
            assertTrue(host.screen(), host.tap("landing_vicino_a_me_button"));
            // the coarse location, then the fine one that the screen asks for once it has the first;
            // the geocoder, which never answers here and gives up after 15 s, holds up no step
            long start = System.nanoTime();
            assertTrue(host.screen(), host.answerPermissions(true));
            assertTrue(host.screen(), host.answerPermissions(true));
            assertTrue(host.screen(), host.tap("around_me_show_inOfferta"));
            long seconds = (System.nanoTime() - start) / 1000000000L;
            assertTrue(seconds + " s", seconds < 15);
            String screen = host.screen();
            assertTrue(screen, screen.contains("around_me_place_name \"Colazione -20%\"")
                    && screen.contains("around_me_place_distance \"149 m\""));
            // the restaurants' filter lists the café's coupon alone
            assertTrue(host.tap("filter_icon") && host.tap("Alimentari e ristoranti"));
            assertTrue(host.screen(), !host.screen().contains("Cashback 10% sui libri") && host.tap("Colazione -20%"));
            // its terms read and accepted, the coupon downloaded opens as a PDF
            assertTrue(host.tap("label_termini_condizioni"));
            assertTrue(host.screen(), host.screen().contains("Un coupon a persona, valido fino alla scadenza."));
            host.back();
            assertTrue(host.click("checkbox_dialog_fragment") && host.tap("btn_attiva_okey"));
            android.content.Intent pdf = host.toOtherApps.get(host.toOtherApps.size() - 1);
            assertTrue(pdf.toString(), "application/pdf".equals(pdf.getType()) && new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get(pdf.getData().getPath())), "ISO-8859-1").contains("COUPON D1-"));
        } finally {
            System.clearProperty(com.google.android.gms.location.LocationServices.LOCATION_PROPERTY);
        }
    }

    /**
     * With the O-Key Smart on the phone, cardless withdrawals from the savings account at the ATM
     * whose QR code the camera reads (the stand-in's ATM in Corso Magenta, with 20 and 50 euro
     * notes), signed with the PIN: 30 euros, which no combination of its notes makes, for which the
     * app offers 20, withdrawn (the account then lists 20 less); then 180 euros, two 50s and four 20s.
     */
    @Test
    public void cardlessWithdrawalAtTheAtmWhoseQrCodeTheCameraReads() throws Exception {
        SecurityProfileFromStartTest.activateOkeySmart(host);
        System.setProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY,
                qrCode("https://atm.example/cardless?t=T0K3N9&f=VLV1&c=01600001&d=20261215070000").getPath());
        try {
            assertTrue(host.tap("linearLayout_landingPage_entra"));
            assertTrue(host.screen(), host.typeOnPad("12345"));
            assertTrue(host.tap("toolbar_menu_button"));
            assertTrue(host.tap("Operazioni e pagamenti"));
            assertTrue(host.tap("Prelievo cardless"));
            // more than the account holds first: the other amount's page says so
            assertTrue(host.screen(), host.tap("altro_importo_btn"));
            assertTrue(host.type("importo_edittext", "3000"));
            assertTrue(host.tap("toolbar_confirm_button"));
            assertTrue(host.screen(), host.screen().contains(
                    RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.cardless_importo_non_sufficiente)));
            assertTrue(host.type("importo_edittext", "30"));
            assertTrue(host.screen(), host.choose("id_conto#2", "Risparmi - 10.200,00€"));
            assertTrue(host.tap("toolbar_confirm_button"));
            assertTrue(host.screen(), host.answerPermissions(true));
            assertTrue(host.screen(), host.screen().contains(
                    RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.atm_smart_scelta_dialog, 30, 20)));
            assertTrue(host.tap("Conferma"));
            assertTrue(host.screen(), host.type("inserisci_pin_edittext", "12345"));
            assertTrue(host.screen(), host.screen().contains("20,00, Dal conto ****890, CORSO MAGENTA 10, MILANO"));
            assertTrue(host.tap("toolbar_confirm_button"));
            assertTrue(host.tap("toolbar_menu_button"));
            assertTrue(host.tap("Operazioni e pagamenti"));
            assertTrue(host.tap("Prelievo cardless"));
            assertTrue(host.screen(), host.tap("altro_importo_btn"));
            assertTrue(host.type("importo_edittext", "180"));
            assertTrue(host.screen(), host.choose("id_conto#2", "Risparmi - 10.180,00€"));
            assertTrue(host.tap("toolbar_confirm_button"));
            assertTrue(host.screen(), host.type("inserisci_pin_edittext", "12345"));
            String screen = host.screen();
            assertTrue(screen, screen.contains("180,00, Dal conto ****890, CORSO MAGENTA 10, MILANO"));
        } finally {
            System.clearProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY);
        }
    }

    /** Cardless: the other amount's page refuses an amount with decimals (12,50) with its message, not taken as 1 euro. */
    @Test
    public void cardlessOtherAmountWithDecimalsIsRefused() {
        SecurityProfileFromStartTest.activateOkeySmart(host);
        assertTrue(host.tap("linearLayout_landingPage_entra"));
        assertTrue(host.screen(), host.typeOnPad("12345"));
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.tap("Prelievo cardless"));
        assertTrue(host.screen(), host.tap("altro_importo_btn"));
        assertTrue(host.type("importo_edittext", "12,50"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains(
                RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.cardless_importo_negativo_o_nullo)));
    }

    /**
     * The landing's ATM smart, for the remembered customer with the O-Key Smart on the phone: 100
     * euros from the savings account at the ATM whose QR code the camera reads, the café's QR code read by mistake first.
     */
    @Test
    public void atmSmartFromTheLandingWithdrawsAtTheAtmWhoseQrCodeTheCameraReads() throws Exception {
        SecurityProfileFromStartTest.activateOkeySmart(host);
        System.setProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY, qrCode("bar###N1#C1").getPath());
        try {
            assertTrue(host.screen(), host.tap(RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.item_pre_login_atm_smart)));
            assertTrue(host.screen(), host.answerPermissions(true));
            assertTrue(host.screen(), host.answerPermissions(true));
            assertTrue(host.screen(), host.choose("id_conto", "Risparmi"));
            assertTrue(host.screen(), host.tap("100"));
            assertTrue(host.screen(), host.screen().contains("QRCode non riconosciuto"));
            System.setProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY,
                    qrCode("https://atm.example/cardless?t=T0K3N9&f=VLV1&c=01600001&d=20261215070000").getPath());
            assertTrue(host.tap("dialog_fragment_generic_action_left"));
            assertTrue(host.screen(), host.type("inserisci_pin_edittext", "12345"));
            String screen = host.screen();
            assertTrue(screen, screen.contains("100,00, Dal conto ****890, CORSO MAGENTA 10, MILANO"));
        } finally {
            System.clearProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY);
        }
    }

    /** Jiffy pays 4.50 euros at the café whose QR code (its tag, shop and till) the Scansione tab's camera reads. */
    @Test
    public void jiffyPaysTheCafeWhoseQrCodeTheCameraReads() throws Exception {
        System.setProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY, qrCode("bar###N1#C1").getPath());
        try {
            openJiffy();
            assertTrue(host.screen(), host.touch("Scansione"));
            assertTrue(host.screen(), host.answerPermissions(true));
            // no amount first: the form refuses it with its message, and nothing is paid
            assertTrue(host.tap("continua"));
            assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                    .getString(com.velvonia.R.string.validator_no_empty_field_message)) && host.find("Paga") == null);
            assertTrue(host.type("jiffy_importo_component_field", "4,50"));
            assertTrue(host.tap("continua"));
            assertTrue(host.screen(), host.tap("Paga"));
            String screen = host.screen();
            assertTrue(screen, screen.contains("action_description \"Hai pagato\"") && screen.contains("importo \"4,50 €\"")
                    && screen.contains("denominazione_merchant \"CAFFE DEL DUOMO\""));
        } finally {
            System.clearProperty(com.commonsware.cwac.camera.CameraView.PICTURE_PROPERTY);
        }
    }

    /** Jiffy pays 3.20 euros to the café whose code (its number) the user types, a number too short first. */
    @Test
    public void jiffyPaysTheCafeWhoseCodeIsTyped() {
        openJiffy();
        assertTrue(host.screen(), host.tap("fab"));
        assertTrue(host.type("jiffypay_number_scan", "02888"));
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.validator_numero_telefono_string_length_9_11_message)));
        assertTrue(host.type("jiffypay_number_scan", "0288880001"));
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.type("jiffy_importo_component_field", "3,20"));
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.tap("Paga"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("action_description \"Hai pagato\"") && screen.contains("importo \"3,20 €\"")
                && screen.contains("denominazione_merchant \"CAFFE DEL DUOMO\""));
    }

    /** A picture of the QR code of the text, on white around it. */
    static java.io.File qrCode(String text) throws Exception {
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(480, 480, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 480; x++) {
                boolean dark = x >= 120 && x < 360 && y >= 120 && y < 360 && code.get(x - 120, y - 120);
                picture.setRGB(x, y, dark ? 0 : 0xffffff);
            }
        }
        java.io.File file = java.io.File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        javax.imageio.ImageIO.write(picture, "png", file);
        return file;
    }

    @Test
    public void emergencyWithdrawalGivesTheCodeForTheAmountTypedInTheDialAfterTheOtp() {
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.tap("Prelievo in emergenza"));
        assertTrue(host.screen(), host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.screen(), host.screen().contains("Conto di Giulia - 000000012345"));
        // 50 euros typed into the dial, taken on the keyboard's Done; within the default 15 minutes
        assertTrue(host.tap("amount_text_view") && host.type("amount_edit_text", "50") && host.action("amount_edit_text"));
        assertTrue(host.screen(), host.screen().contains("importo_selezionato \"50,00€\""));
        assertTrue(host.tap("Conferma"));
        // a wrong O-Key code first
        assertTrue(host.screen(), host.typeOnPad("111111"));
        assertTrue(host.screen(), host.screen().contains("Il codice O-Key non è valido"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("importo_prelievo \"50\"") && screen.matches("(?s).*codice_prelievo \"\\d{6}\".*"));
        // the ATMs near me, found where the phone is: no alarm that its position is unknown
        assertTrue(host.tap("button_vicino_a_me_pe"));
        host.answerPermissions(true);
        assertFalse(host.screen(), host.waitFor("Non è stato possibile rilevare la tua posizione, verifica le impostazioni di geolocalizzazione del telefono"));
        host.back();
        // then cancelled
        assertTrue(host.tap("button_revoca_pe"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.screen().contains("toast: Hai revocato questo prelievo"));
    }

    @Test
    public void jiffyPendingPaymentShowsItsAmountAndItsCancelSaysDone() {
        openJiffy();
        // Anna has no Jiffy: the payment waits for her, and the user goes on
        assertTrue(host.tap("Anna"));
        // more than a single payment's limit (250) first: the form refuses it with its message
        assertTrue(host.type("jiffy_importo_component_field", "300"));
        assertTrue(host.type("jiffy_descrizione_component_field", "Regalo"));
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.validator_incorrect_importo_max)) && host.find("dialog_fragment_generic_action_left") == null);
        assertTrue(host.type("jiffy_importo_component_field", "20,00"));
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_left"));
        assertTrue(host.tap("Conferma"));
        assertTrue(host.screen(), host.tap("Chiudi"));
        assertTrue(host.tap("ANNULLA"));
        assertTrue(host.tap("Jiffy"));
        assertTrue(host.screen(), host.tap("Operazioni"));
        assertTrue(host.tap("Regalo"));
        // still waiting for Anna: the detail tells the amount that will reach her
        assertTrue(host.screen(), host.screen().contains("payment_importo \"20.00 €\""));
        assertTrue(host.tap("action_revoca"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.screen().contains(
                RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.jiffy_esito_success_testo)));
    }

    /** The Contatti tab's Jiffy filter leaves the address book's Jiffy user, Luca, alone. */
    @Test
    public void jiffyContactsFilterShowsOnlyTheJiffyUser() {
        openJiffy();
        assertTrue(host.tap("Contatti"));
        assertTrue(host.screen(), host.screen().contains("surname \"Neri\""));
        assertTrue(host.tap("filtro"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("nickname \"LUCA\"") && !screen.contains("surname \"Neri\""));
    }

    /** The names in the Preferiti tab's list, as its rows show them. */
    private String favourites() {
        android.widget.ListView list = (android.widget.ListView) host.find("list_preferiti");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            names.append(((android.widget.TextView) row.findViewById(com.velvonia.R.id.name)).getText()).append(' ')
                    .append(((android.widget.TextView) row.findViewById(com.velvonia.R.id.surname)).getText()).append(';');
        }
        return names.toString();
    }

    /**
     * Jiffy's favourite Luca is removed from the Preferiti tab, then added again from the page that
     * adds favourites, which lists the address book's Jiffy users and asks for one when none is
     * chosen.
     */
    @Test
    public void jiffyFavouriteIsRemovedAndAddedAgainInThePreferitiTab() {
        openJiffy();
        assertTrue(host.screen(), favourites().equals("Luca Verdi;"));
        // the row's delete, which its swipe shows
        assertTrue(host.tap("show_delete"));
        assertTrue(favourites() + "\n" + host.screen(), favourites().isEmpty());
        assertTrue(host.tap("aggiungi"));
        // confirmed with no contact chosen first
        assertTrue(host.tap("conferma"));
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.dialog_message_contatti_preferiti_jiffy_non_selezionati)));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        // Luca, the address book's Jiffy user: his row tapped chooses him, tapped again takes him off
        assertTrue(host.screen(), host.tap("Luca"));
        assertTrue(host.screen(), host.screen().contains("check check_box_unisci [x]"));
        assertTrue(host.tap("Luca"));
        // a finger on his box chooses him too (the row takes it), and he is confirmed
        assertTrue(host.click("check_box_unisci"));
        assertTrue(host.tap("conferma"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.dialog_message_contatti_preferiti_jiffy_inseriti)));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        assertTrue(favourites() + "\n" + host.screen(), favourites().equals("Luca Verdi;"));
    }

    @Test
    public void jiffyDeletedProfileIsActivatedAgainWithTheSmsCodeAndTheOtp() {
        openJiffy();
        assertTrue(host.tap("settings"));
        assertTrue(host.tap("delete_profile_btn"));
        assertTrue(host.screen(), host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.tap("fatto"));
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Operazioni e pagamenti"));
        assertTrue(host.tap("Jiffy"));
        // the tutorial of the activation, the number and account, the SMS code, the limits
        assertTrue(host.screen(), host.tap("action_btn"));
        assertTrue(host.screen(), host.screen().contains("00393331234567"));
        // the number as the profile gives it, with the international prefix, is longer than the
        // form's 9 to 11 digits: refused with its message, and the user types it without
        assertTrue(host.tap("continua"));
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.validator_numero_telefono_string_length_9_11_message)) && host.find("ots_check_inputview") == null);
        assertTrue(host.type("jiffy_cellulare_associato_field", "3331234567"));
        assertTrue(host.tap("continua") && host.waitFor("ots_check_inputview"));
        // a wrong SMS code first: its message, and back to the number to ask for another code
        assertTrue(host.screen(), host.type("ots_check_inputview", "000000"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("dialog_fragment_generic_description \"Il codice SMS non è corretto\""));
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        assertTrue(host.type("jiffy_cellulare_associato_field", "3331234567"));
        assertTrue(host.screen(), host.tap("continua") && host.waitFor("ots_check_inputview"));
        assertTrue(host.screen(), host.type("ots_check_inputview", "135790"));
        assertTrue(host.tap("toolbar_confirm_button"));
        assertTrue(host.screen(), host.screen().contains("field jiffy_operations_number_input = \"5\""));
        // a daily count over the maximum of 5 refused by the form first
        assertTrue(host.type("jiffy_operations_number_input", "9"));
        assertTrue(host.tap("continua#2"));
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                .getString(com.velvonia.R.string.validator_importo_over_numero_op)));
        assertTrue(host.type("jiffy_operations_number_input", "5"));
        assertTrue(host.screen(), host.tap("continua#2"));
        assertTrue(host.screen(), host.screen().contains("Conto - 1600/12345"));
        assertTrue(host.tap("continua"));
        // a wrong O-Key code first
        assertTrue(host.screen(), host.typeOnPad("111111"));
        assertTrue(host.screen(), host.screen().contains("Il codice O-Key non è valido"));
        assertTrue(host.screen(), host.typeOnPad("246810"));
        assertTrue(host.screen(), host.screen().contains(
                RuntimeEnvironment.getApplication().getString(com.velvonia.R.string.jiffy_success_attiva)));
    }
}
