package com.velvonia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import ams.moveandpaymodule.hce.ProximityModuleInterface;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.velvonia.R;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.presentation.receiver.OperationInProgressReceiver;
import com.velvonia.applogic.services.ManagedTapOnPushService;
import com.velvonia.model.contentprovider.IntesaSanPaoloContractDB;
import com.velvonia.presentation.activity.LandingPageActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.activity.PrelievoEmergenzaNotificationActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.sicurezza.ConfermaSmartAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The jobs that start from the host rather than from a tap in the app: a push delivered to the
 * app's GCM receiver, the notification it shows and what a tap on it opens, the home-screen
 * widgets and the content provider, against the bank stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HostEntryPointsTest extends WithStandIns {

    /** A push as Google's service delivers it, to the app's GCM receiver. */
    private static void push(String serviceId, String body, String... extras) {
        android.os.Bundle push = new android.os.Bundle();
        push.putString("serviceId", serviceId);
        for (int i = 0; i < extras.length; i += 2) {
            push.putString(extras[i], extras[i + 1]);
        }
        push.putString("gcm.notification.body", body);
        Host.push(push);
    }

    private static Notification shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** With the app closed, a security push shows its text; a tap opens the operation to authorize. */
    @Test
    public void securityPushShowsANotificationThatOpensTheOperation() {
        push("SICUREZZA002", "Hai un'operazione da autorizzare", "params", "{\"TRANSACTION_ID\":\"SIC-0001\"}");
        Notification notification = shown();
        assertEquals("Hai un'operazione da autorizzare",
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Host host = new Host();
        host.launch(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(host.screen(), host.top() instanceof ConfermaSmartAuthenticationActivity);
        assertTrue(host.screen(), host.find("conferma_smart_authorize") != null);
    }

    /** In the app, a security push opens the operation that waits, with the details from the bank. */
    @Test
    public void securityPushInTheAppOpensTheOperationToAuthorize() {
        Host host = new Host();
        host.login();
        push("SICUREZZA002", "Hai un'operazione da autorizzare", "params", "{\"TRANSACTION_ID\":\"SIC-0001\"}");
        host.settle();
        assertTrue(host.screen(), host.top() instanceof ConfermaSmartAuthenticationActivity);
        assertTrue(host.screen(), host.screen().contains("ANNA NERI") && host.screen().contains("250.00"));
    }

    /** A placed widget's button, as the launcher taps it, and the screen its intent opens. */
    private static Host tapWidget(String provider, String button) {
        Host host = new Host();
        assertTrue(host.widget(provider, button));
        return host;
    }

    /** The three-button widget's "App" opens the app's landing. */
    @Test
    public void flatWidgetOpensTheApp() {
        Host host = tapWidget("FlatWidget3x3Provider", "widget_app_btn");
        assertTrue(host.screen(), host.top() instanceof LandingPageActivity);
        assertNotNull(host.screen(), host.find("linearLayout_landingPage_entra"));
    }

    /** The app's landing before the login shows the bank's banner of the prelogin space. */
    @Test
    public void theLandingShowsThePreloginBanner() {
        Host host = new Host();
        Application app = RuntimeEnvironment.getApplication();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.screen(), host.screen().contains("Il salvadanaio") && !host.screen().contains("Carta bloccata"));
    }

    /** The prelogin banner's page is as wide as the banner and 3/5 of that high, its space's ratio. */
    @Test
    public void thePreloginBannerIsAsWideAsTheBannerAndThreeFifthsOfThatHigh() {
        Host host = new Host();
        Application app = RuntimeEnvironment.getApplication();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        int width = host.find("messaggi_commerciali_webview").getWidth();
        View page = host.find("custom_adv_web_view");
        assertEquals(width, page.getMeasuredWidth());
        assertEquals((int) Math.ceil(width * 3 / 5.0), page.getMeasuredHeight());
    }

    /** The one-button Jiffy widget opens the landing, which asks to log in for Jiffy. */
    @Test
    public void jiffyWidgetOpensTheLandingForJiffy() {
        Host host = tapWidget("MyWidgetProviderMenuIcon", "widget_jiffy_btn");
        assertTrue(host.screen(), host.top() instanceof LandingPageActivity);
        assertTrue(host.screen(), host.screen().contains("JIFFY PAY") && host.find("dialog_fragment_generic_action_left") != null);
    }

    /**
     * A sibling app hands its session cookie to the app through the content provider, and reads it
     * back from there.
     */
    @Test
    public void theProviderSharesTheSessionCookie() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri session = Uri.parse("content://" + IntesaSanPaoloContractDB.PROVIDER_NAME + "/"
                + IntesaSanPaoloContractDB.SessionCookie.TABLE_NAME);
        ContentValues cookie = new ContentValues();
        cookie.put("name", "SESSION");
        cookie.put("value", "abc123");
        cookie.put("domain", "velvonia.example");
        cookie.put("path", "/");
        cookie.put("expiresAt", Long.MAX_VALUE);
        cookie.put("httpOnly", true);
        cookie.put("secure", true);
        assertEquals(1, resolver.update(session, cookie, null, null));

        try (Cursor shared = resolver.query(session, null, null, null, null)) {
            assertNotNull(shared);
            assertTrue(shared.moveToFirst());
            assertEquals("SESSION", shared.getString(shared.getColumnIndexOrThrow("name")));
            assertEquals("abc123", shared.getString(shared.getColumnIndexOrThrow("value")));
        }
    }

    /**
     * In the app, the push of a cardless withdrawal done at the ATM shows its text; a tap opens the
     * withdrawal's outcome.
     */
    @Test
    public void cardlessPushNotificationOpensTheWithdrawal() throws Exception {
        Host host = new Host();
        host.login();
        push("CARDLESS001", "Prelievo eseguito", "payload", "{\"input\":{\"importo\":\"150.00\",\"indirizzoAtm\":\"VIA ROMA 1 MILANO\","
                + "\"numeroRapporto\":\"1600/12345\",\"tipoRapporto\":\"CC\"}}");
        Notification notification = shown();
        assertEquals("Prelievo eseguito", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        notification.contentIntent.send();
        host.settle();
        assertTrue(host.screen(), host.top() instanceof PrelievoEmergenzaNotificationActivity);
        assertTrue(host.screen(), host.screen().contains("150,00") && host.screen().contains("VIA ROMA 1 MILANO"));
    }

    /**
     * In the app, a rich push of a campaign shows its text; a tap on it reaches the app's receiver,
     * which runs the campaign's action: the session is still on, so the home shows again, with no
     * operation to authorize, and tells the bank the campaign's outcome.
     */
    @Test
    public void richPushTapRunsTheCampaignAction() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.push(server, "offerta", null));
        assertEquals("Le tue carte", String.valueOf(shown().extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(host.notification(null));
        assertTrue(host.screen(), host.top() instanceof HomeActivity);
        // the receiver told the bank the campaign's outcome
        assertEquals("APERTA", bankData().find("richPush", "token", "RP-7F3A-0001").path("esito").asText());
    }

    /** In the app, a refreshed push token is saved and registered with the bank for this device. */
    @Test
    public void aRefreshedPushTokenIsRegisteredWithTheBank() throws Exception {
        Host host = new Host();
        host.login();
        Application app = RuntimeEnvironment.getApplication();
        final Object[] registered = new Object[1];
        Object listener = new Object() {
            public void onEvent(ResponseDeviceTokens response) {
                registered[0] = response;
            }
        };
        Repository.getInstance().getEventBus().register(listener);
        shadowOf(app).clearStartedServices();
        // the token the login registered is forgotten, so that only the refresh can save it again
        Repository.getInstance().saveGcmToken("", app);
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.sender_id), "GCM", null);
        // Google Play services tells the app's listener that its tokens are to be refreshed
        app.startService(new Intent(InstanceIDListenerService.ACTION_TOKEN_REFRESH).setPackage(app.getPackageName()));
        host.settle();
        Repository.getInstance().getEventBus().unregister(listener);

        assertEquals(token, Repository.getInstance().loadGcmToken(app));
        assertNotNull("the bank got no registration", registered[0]);
    }

    /** The alarm of a Masterpass payment running in the background shows that it is in progress. */
    @Test
    public void operationInProgressAlarmShowsTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(OperationInProgressReceiver.alarmAction);
        alarm.putExtra(OperationInProgressReceiver.operationTypeExtra, OperationInProgressReceiver.OPERATION_TYPE.MASTERPASS_PAYMENT.ordinal());
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.masterpass_notif_background_payment_in_progress_msg),
                String.valueOf(shown().extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** After the phone starts, the app's receiver has contactless payments work with the app closed again. */
    @Test
    public void afterBootPaymentsWorkWithTheAppClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        new Host().settle();
        assertTrue(ProximityModuleInterface.getInstance().isPaymentAlwaysActive(app));
    }

    /**
     * In the app, a tap on a push (the tap-on-push service) fetches the operations that wait for
     * authorization (the pending-operation service) and opens the first, with its details.
     */
    @Test
    public void aTapOnAPushOpensTheWaitingOperation() throws Exception {
        Host host = new Host();
        host.login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        Intent tap = new Intent(app, ManagedTapOnPushService.class);
        tap.putExtra("com.velvonia.applogic.services.extra.PUSH_ID", "SIC-0001");
        app.startService(tap);
        host.settle();
        assertTrue(host.screen(), host.top() instanceof ConfermaSmartAuthenticationActivity);
        assertTrue(host.screen(), host.screen().contains("ANNA NERI") && host.screen().contains("250.00"));
    }

    /**
     * With the app closed, a tap on a Jiffy merchant's payment push reaches the tap-on-push service,
     * which takes the notification away and opens the app's landing.
     */
    @Test
    public void aTapOnAPushWithTheAppClosedOpensTheLanding() throws Exception {
        Host host = new Host();
        assertTrue(host.push(server, "jiffy", null));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        shown().contentIntent.send();
        host.settle();
        host.launch(shadowOf(app).getNextStartedActivity());
        assertTrue(host.screen(), host.top() instanceof LandingPageActivity2);
        assertNotNull(host.screen(), host.find("entra_userid_edittext"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * With the app closed after the logout, a Jiffy merchant's online payment request (its push)
     * shows "pay now": the Jiffy background service pays it with the remembered device and a
     * notification tells the amount paid.
     */
    @Test
    public void jiffyPayNowPaysTheMerchantInTheBackground() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.tap("toolbar_menu_button"));
        assertTrue(host.tap("Esci"));
        assertTrue(host.tap("dialog_fragment_generic_action_right"));
        host.back();
        assertTrue(host.push(server, "jiffy", null));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(host.notification(app.getString(R.string.pay_now)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String texts = "";
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            texts += shown.extras.getCharSequence(Notification.EXTRA_TEXT) + "\n";
        }
        assertTrue(texts, texts.contains(String.format(app.getString(R.string.jiffy_esselunga_notif_payment_success_msg), "12.50")));
    }

    /**
     * A Jiffy merchant's online payment request (its push) while the app is open after the login:
     * Jiffy opens on the request, with its amount and merchant, and the user pays it.
     */
    @Test
    public void jiffyMerchantPushWithTheAppOpenShowsTheRequestWhichIsPaid() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.push(server, "jiffy", null));
        String screen = host.screen();
        assertTrue(screen, screen.contains("importo \"12,50 €\"") && screen.contains("denominazione_merchant \"CAFFE DEL DUOMO\""));
        assertTrue(host.tap("Paga"));
        assertTrue(host.screen(), host.screen().contains("action_description \"Hai pagato\""));
    }

    /**
     * A Masterpass push of a purchase that needs no OTP: its "pay now" button pays in the
     * background (the Masterpass service), a notification tells the merchant paid and the card
     * shows the purchase.
     */
    @Test
    public void masterpassPayNowPaysInTheBackground() throws Exception {
        Host host = new Host();
        host.login();
        assertTrue(host.push(server, "masterpass", "MP0002"));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(host.notification(app.getString(R.string.pay_now)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String texts = "";
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            texts += shown.extras.getCharSequence(Notification.EXTRA_TEXT) + "\n";
        }
        assertTrue(texts, texts.contains(app.getString(R.string.masterpass_notif_payment_success_msg, "EDICOLA ONLINE ESEMPIO")));
        // paid for real: the request no longer waits, and the wallet's gold card lists the purchase
        assertTrue(!host.push(server, "masterpass", "MP0002"));
        assertTrue(host.tap("toolbar_menu_button") && host.tap("Carte") && host.answerPermissions(true) && host.tap("3 di 3"));
        assertTrue(host.screen(), host.screen().contains("where \"MASTERPASS EDICOLA ONLINE ESEMPIO\"")
                && host.screen().contains("quantity \"-9,90 €\""));
    }
}
