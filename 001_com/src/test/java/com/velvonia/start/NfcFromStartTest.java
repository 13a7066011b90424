package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.bean.Card;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.velvonia.R;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.NfcOpenAppToPayActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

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
        // a phone with NFC and host card emulation, a screen lock, and the app as its payment app,
        // which the provisioning server's pushes reach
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
        assertTrue(host.screen(), host.tap("toolbar_menu_button"));
        assertTrue(host.screen(), host.tap("Operazioni e pagamenti"));
        assertTrue(host.screen(), host.tap("Paga con lo smartphone"));
    }

    /** The enrollment of the cards with those names (the debit card when none), up to its outcome screen. */
    private void enroll(String... cards) throws Exception {
        openNfc();
        enrollFromTheInformation(cards);
    }

    /** The enrollment from the information screen that offers it. */
    private void enrollFromTheInformation(String... cards) throws Exception {
        assertTrue(host.screen(), host.tap("nfc_informativa_button_attiva"));
        for (String card : cards.length == 0 ? new String[] {"CARTA DI DEBITO"} : cards) {
            assertTrue(host.screen(), host.tap(card));
        }
        assertTrue(host.tap("toolbar_continue_button"));
        assertTrue(host.screen(), host.typeOnPad(OTP));
        // the module registers with the provisioning server in the background, whose push then
        // reaches the app
        choosePin(MOBILE_PIN);
    }

    /**
     * The remote management that the provisioning server's push starts runs in the background and
     * then asks for the mobile PIN, chosen here.
     */
    private void choosePin(String pin) {
        assertTrue(host.screen(), host.waitFor("mobile_pin_edit_text"));
        assertTrue(host.screen(), host.type("mobile_pin_edit_text", pin));
        assertTrue(host.type("mobile_pin_confirmation_edit_text", pin));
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

    /**
     * The user leaves the screen as the O-Key code's last digit goes: the bank's answer, come
     * meanwhile, carries the enrollment on once the screen is back.
     */
    @Test
    public void theEnrollmentGoesOnWhenTheScreenLeftComesBack() throws Exception {
        openNfc();
        assertTrue(host.screen(), host.tap("nfc_informativa_button_attiva"));
        assertTrue(host.screen(), host.tap("CARTA DI DEBITO"));
        assertTrue(host.tap("toolbar_continue_button"));
        assertTrue(host.screen(), host.typeOnPad(OTP.substring(0, 5)));
        Activity screen = host.top();
        host.find("button_pin0").performClick();
        Instrumentation phone = ShadowInstrumentation.getInstrumentation();
        phone.callActivityOnPause(screen);
        host.settle();
        phone.callActivityOnResume(screen);
        choosePin(MOBILE_PIN);
        assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication().getString(R.string.nfc_esito_enrollment_trad)));
    }

    /** A shake while the mobile PIN is chosen offers the activation guide. */
    @Test
    public void aShakeWhileTheMobilePinIsChosenOffersTheActivationGuide() throws Exception {
        openNfc();
        assertTrue(host.screen(), host.tap("nfc_informativa_button_attiva"));
        assertTrue(host.screen(), host.tap("CARTA DI DEBITO"));
        assertTrue(host.tap("toolbar_continue_button"));
        assertTrue(host.screen(), host.typeOnPad(OTP));
        assertTrue(host.screen(), host.waitFor("mobile_pin_edit_text"));
        host.shake();
        assertTrue(host.screen(), host.screen().contains("button guida_title \"ATTIVAZIONE PAYGO\""));
    }

    /**
     * The provisioning server's push comes after the enrollment stopped waiting for it: its
     * notification, tapped, opens the app through PushAccessNfcActivity for the mobile PIN, which
     * then unlocks the card's payment at the terminal.
     */
    @Test
    public void aLatePushIsTappedToChooseThePinAndPay() throws Exception {
        openNfc();
        assertTrue(host.screen(), host.tap("nfc_informativa_button_attiva"));
        assertTrue(host.screen(), host.tap("CARTA DI DEBITO"));
        assertTrue(host.tap("toolbar_continue_button"));
        host.pushesHeld = true;
        assertTrue(host.screen(), host.typeOnPad(OTP));
        assertTrue(host.screen(), host.waitFor("nfc_toolbar_button_close"));
        host.pushesHeld = false;
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // the remote management that the push starts runs in the module's background, then asks for the PIN
        for (int round = 0; round < 20 && shown.isEmpty(); round++) {
            host.settle();
            shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        }
        assertEquals(1, shown.size());
        host.launch(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        choosePin(MOBILE_PIN);
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.nfc_esito_enrollment_trad)));
        backHome();
        assertFalse(host.terminal(640, 978).isApproved());
        assertTrue(host.screen(), host.typeOnPad(MOBILE_PIN));
        assertTrue("the card gave no cryptogram", host.terminal(640, 978).isApproved());
        assertTrue(host.screen(), host.screen().contains("text amount_int_part_text_view \"6,40\""));
    }

    /** On a phone with Samsung Pay ready, the enrollment's outcome offers it, and its wallet adds the chosen card. */
    @Test
    public void samsungPayAddsTheChosenCardAfterTheEnrollment() throws Exception {
        System.setProperty(SpaySdk.READY_PROPERTY, "ready");
        try {
            enroll("CARTA DI CREDITO ORO", "CARTA DI DEBITO");
            assertTrue(host.screen(), host.tap("nfc_btn_go_to_samsung_pay_enrollment"));
            assertTrue(host.screen(), host.tap("toolbar_continue_button"));
            assertTrue(host.screen(), host.screen().contains(RuntimeEnvironment.getApplication()
                    .getString(R.string.samsung_pay_idv_correct_and_card_active, "CARTA DI DEBITO")));
        } finally {
            System.clearProperty(SpaySdk.READY_PROPERTY);
        }
    }

    /** From the enrollment's outcome back to the home, as the user goes. */
    private void backHome() {
        assertTrue(host.tap("toolbar_done_button"));
        while (!(host.top() instanceof HomeActivity)) {
            host.back();
        }
    }

    /** Two cards enrolled; the second one, swiped to on the pay screen, pays at the terminal. */
    @Test
    public void aPaymentFromTheNfcScreenIsAnsweredToTheTerminal() throws Exception {
        enroll("CARTA DI DEBITO", "CARTA DI CREDITO ORO");
        backHome();
        assertEquals(2, ProximityModuleInterface.getInstance().getListOfCards(RuntimeEnvironment.getApplication()).getSize());

        openNfc();
        // held to the terminal before a card is chosen: the phone has no payment ready
        assertFalse(host.terminal(1500, 978).isApproved());
        assertTrue(host.tap("tutorial_near_to_me_close_container"));
        swipeLeft(host.find("card_view_pager"));
        assertTrue(host.screen(), host.touch("card_view_pager"));
        assertTrue(host.screen(), host.typeOnPad(MOBILE_PIN));
        PaymentTerminal.Result tap = host.terminal(1500, 978);

        assertTrue("the card gave no cryptogram", tap.isApproved());
        assertTrue(new String(tap.answers.get(1), StandardCharsets.ISO_8859_1).contains("CARTA DI CREDITO ORO"));
        assertTrue(host.screen(), host.screen().contains("text amount_int_part_text_view \"15,00\""));

        // a second payment leaves the card few keys: the module's replenish service asks for more
        assertTrue(host.screen(), host.tap("btn_new_payment"));
        assertTrue(host.screen(), host.touch("card_view_pager"));
        assertTrue(host.screen(), host.typeOnPad(MOBILE_PIN));
        assertTrue(host.terminal(890, 978).isApproved());
        assertTrue("no replenish request", hce.getReplenishRequests() > 0);
    }

    /** The card-stack widget, placed on the home screen, shows the enrolled card. */
    @Test
    public void theCardStackWidgetShowsTheEnrolledCard() throws Exception {
        enroll();
        backHome();
        host.widget("MyWidgetProvider", null);
        String widget = host.widgetScreen("MyWidgetProvider");
        assertTrue(widget, widget.contains("row listViewWidget#1") && !widget.contains("row listViewWidget#2"));
    }

    /**
     * Away from the pay screen, the terminal's tap opens the app to pay (the module's host
     * activity, kept on after the phone starts by the open-app-to-pay receiver): the mobile PIN,
     * then the next tap pays, and the amount paid shows.
     */
    @Test
    public void theTerminalsTapOpensTheAppToPay() throws Exception {
        enroll();
        backHome();
        assertFalse(host.terminal(890, 978).isApproved());
        assertTrue(host.screen(), host.top() instanceof NfcOpenAppToPayActivity);
        assertTrue(host.screen(), host.typeOnPad(MOBILE_PIN));
        assertTrue("the card gave no cryptogram", host.terminal(890, 978).isApproved());
        assertTrue(host.screen(), host.screen().contains("text amount_int_part_text_view \"8,90\""));
    }

    /** After the logout, the landing's contactless shortcut pays with the enrolled card, before any login. */
    @Test
    public void aPaymentFromThePreloginLanding() throws Exception {
        enroll();
        backHome();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Esci"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        assertTrue(host.screen(), host.tap("Item pre login nfc"));
        assertTrue(host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.screen(), host.touch("card_view_pager"));
        assertTrue(host.screen(), host.typeOnPad(MOBILE_PIN));
        PaymentTerminal.Result tap = host.terminal(720, 978);
        assertTrue("the card gave no cryptogram", tap.isApproved());
        assertTrue(host.screen(), host.screen().contains("text amount_int_part_text_view \"7,20\""));
    }

    /** A finger's swipe from right to left across the view, to the next page of a carousel. */
    private void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        float[] xs = {at[0] + view.getWidth() * 0.9f, at[0] + view.getWidth() * 0.5f, at[0] + view.getWidth() * 0.1f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 50, actions[i], xs[i], y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        host.settle();
    }

    /** Locked from the settings, the profile shows as locked and the pay screen offers no card; unlocked, it pays. */
    @Test
    public void theProfileLockedFromTheSettingsPaysOnlyOnceUnlocked() throws Exception {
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

        assertTrue(host.tap("close"));
        openNfc();
        assertTrue(host.tap("tutorial_near_to_me_close_container"));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.nfc_dialog_profile_without_cards_content)));
        assertFalse(host.terminal(700, 978).isApproved());
        assertTrue(host.tap("dialog_fragment_generic_action_left"));
        host.back();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Pagamenti con lo smartphone"));
        assertTrue(host.tap(app.getString(R.string.nfc_profilo_sblocca)));
        assertTrue(host.screen(), host.tap(app.getString(R.string.nfc_unlock_profile_yes_btn_dialog)));
        assertTrue(host.screen(), host.typeOnPad(OTP));
        assertTrue(host.screen(), host.tap("toolbar_done_button"));
        openNfc();
        assertTrue(host.screen(), host.touch("card_view_pager"));
        assertTrue(host.screen(), host.typeOnPad(MOBILE_PIN));
        assertTrue("the card gave no cryptogram", host.terminal(700, 978).isApproved());
        assertTrue(host.screen(), host.screen().contains("text amount_int_part_text_view \"7,00\""));
    }

    /**
     * The mobile PIN changed from the settings: the provisioning server's push asks for the new one
     * on the profile's screen, which its outcome's done goes back to.
     */
    @Test
    public void theMobilePinIsChangedFromTheSettings() throws Exception {
        enroll();
        backHome();

        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Pagamenti con lo smartphone"));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(host.screen(), host.tap(app.getString(R.string.nfc_profilo_modifica_pin)));
        assertTrue(host.screen(), host.typeOnPad(OTP));
        choosePin("24680");
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.nfc_esito_modifica_pin_content)));
        assertTrue(host.tap("toolbar_done_button"));
        assertTrue(host.screen(), host.screen().contains("text stato_profilo \"Attiva\""));
    }

    /** The profile deleted from the settings; the NFC entry then offers the enrollment again, which provisions the card anew. */
    @Test
    public void aDeletedProfileIsEnrolledAgain() throws Exception {
        enroll();
        backHome();

        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Impostazioni"));
        assertTrue(host.tap("Pagamenti con lo smartphone"));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(host.screen(), host.tap(app.getString(R.string.nfc_profilo_elimina)));
        assertTrue(host.screen(), host.tap(app.getString(R.string.nfc_delete_profile_yes_btn_dialog)));
        assertTrue(host.screen(), host.typeOnPad(OTP));
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.nfc_esito_elimina_profilo_title)));
        assertTrue(host.tap("toolbar_done_button"));
        assertTrue(host.screen(), host.tap("Pagamenti con lo smartphone"));
        enrollFromTheInformation();
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.nfc_esito_enrollment_trad)));
    }
}
