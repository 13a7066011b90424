/*
 * Shows notifications for a payment request received through the ultrasound flow, and for its
 * outcome. showPushNotification parses a JSON payload into a notification whose tap and "open app"
 * action open an evaluation activity. It adds a "pay now" action that starts a background service
 * only when the amount is within local thresholds, then wakes the screen. Request, success,
 * failure and in-progress notifications all post under id 56325, so each replaces the previous
 * one. Activity PendingIntents share request code 65654 with FLAG_UPDATE_CURRENT, so the newest
 * extras win.
 */
package com.velvonia.model.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.services.ServiceJiffyUltrasound;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.ISPUltrasoundPayload;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.JiffyPushEvaluatingActivity;
import com.velvonia.presentation.views.utils.JiffyUtils;

public class UltrasoundNotificationHelper {
    public static void showPushNotification(Context context, String payloadJson) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "showPushNotification called");
        // Only IllegalArgumentException is caught. It covers format errors, since
        // IllegalFormatException extends it, as well as whatever the payload constructor throws of
        // that type.
        try {
            ISPUltrasoundPayload payload = new ISPUltrasoundPayload(payloadJson);

            NotificationCompat.Builder b = new NotificationCompat.Builder(context);
            b.setSmallIcon(R.drawable.push_notification);
            b.setContentTitle(context.getString(R.string.app_name));
            // The payload amount fills the format specifiers of the title resource.
            b.setContentText(String.format(context.getText(R.string.jiffy_ultrasound_notif_payment_request_title).toString(), payload.getAmount()));
            b.setAutoCancel(true);

            // aggiungo il pending intent nel caso in cui uno accedesse direttamente alla notifica
            b.setContentIntent(getOpenAppIntent(context, payload));

            // aggiungo azione sulla notifica
            b.addAction(getOpenAppAction(context, payload));

            // Default body text when only the "open app" action is offered; it is replaced below
            // when "pay now" is also added.
            String text = String.format("E' stato richiesto un pagamento di %s euro. Seleziona VAI ALL'APP per vedere i dettagli della richiesta", payload.getAmount());

            // The pay-now action and its matching text are added only when the amount does not
            // exceed the local thresholds; larger amounts must go through the app.
            if (JiffyUtils.exceedsLocalThresholds(context, payload.getAmount()) == false) {
                // aggiungo azione sulla notifica
                b.addAction(getStartPaymentAction(context, payload));
                text = String.format("E' stato richiesto un pagamento di %s euro. Seleziona PAGA ORA per confermare subito il pagamento o VAI ALL'APP per vedere i dettagli della richiesta", payload.getAmount());
            }

            // Three HTML blocks: a heading, an upper-cased label and the body text, which
            // Html.fromHtml turns into styled text for the expanded view.
            String bigTxt   = String.format("<div><font color='gray' size='+1'><b>%s</b></font></div>\n<div><font color='#7EC9E4' size='-1'><b>%s</b></font></div>\n<div><font color='' size='-3'>%s</font></div>", "Banca Esempio", "Paga con JiffyPay".toUpperCase(), text);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(context.getString(R.string.app_name));
            style.bigText(Html.fromHtml(bigTxt));

            b.setStyle(style);
            b.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            android.app.Notification notificationToNotify = b.build();
            // Assigning flags replaces every bit build() set with FLAG_AUTO_CANCEL alone.
            notificationToNotify.flags = android.app.Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The same fixed id is used by every notification in this class, so this request
            // replaces any earlier request or outcome notification.
            notificationManager.notify(56325, notificationToNotify);

            // sveglio il device se lo schermo è spento
            turnScreenOn(context);
        } catch (IllegalArgumentException exception) {
            // On an exception before notify, nothing is shown and the screen is not woken; the
            // error is only logged.
            LogUtils.logError("UltrasoundNotificationHelper", "" + exception.getLocalizedMessage());
        }
    }

    private static PendingIntent getOpenAppIntent(Context context, ISPUltrasoundPayload payload) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "getOpenAppIntent called");
        // Opens the evaluation activity in P2B pay mode with the parsed payload attached;
        // FLAG_ACTIVITY_NEW_TASK is required outside an activity context.
        Intent openApp = new Intent(context, JiffyPushEvaluatingActivity.class);
        openApp.putExtra("FROM_ULTRASOUND", true);
        openApp.putExtra("P2B_ULTRASOUNDS_PAYLOAD", payload);
        openApp.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // getShowDetailAction builds a PendingIntent for the same activity with the same request
        // code 65654, so both resolve to one PendingIntent. FLAG_UPDATE_CURRENT overwrites its
        // extras, so whichever call ran last decides what every such button delivers.
        return PendingIntent.getActivity(context, 65654, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static NotificationCompat.Action getOpenAppAction(Context context, ISPUltrasoundPayload payload) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "getOpenAppAction called");
        // Icon id 0 gives the action no icon resource; the tap reuses the content intent.
        return new NotificationCompat.Action.Builder(0, context.getString(R.string.open_app), getOpenAppIntent(context, payload)).build();
    }

    /**
     * A service PendingIntent differs from the activity one even with the same request code 65654,
     * so this does not overwrite the open-app extras.
     */
    private static PendingIntent getStartPaymentIntent(Context context, ISPUltrasoundPayload payload) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "getStartPaymentIntent called");
        Intent startPayment = new Intent(context, ServiceJiffyUltrasound.class);
        startPayment.putExtra("FROM_ULTRASOUND", true);
        startPayment.putExtra("P2B_ULTRASOUNDS_PAYLOAD", payload);
        startPayment.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return PendingIntent.getService(context, 65654, startPayment, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static NotificationCompat.Action getStartPaymentAction(Context context, ISPUltrasoundPayload payload) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "getStartPaymentAction called");
        // Tapping pay now hands the payload to ServiceJiffyUltrasound without opening any screen.
        return new NotificationCompat.Action.Builder(0, context.getString(R.string.pay_now), getStartPaymentIntent(context, payload)).build();
    }

    /**
     * paymentId does not appear in the visible text; it only travels in the VEDI action's intent.
     */
    public static void showPaymentSuccessNotification(Context context, String paymentId) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "showPaymentSuccessNotification called");

        String merchantName = "Merchant";
        // Formatting with no arguments only processes escapes in the literal.
        String text = String.format("Il tuo pagamento JiffyPay è stato concluso con successo. Accedi all'app Banca Esempio per visualizzare i dettagli del pagamento.");
        String bigTxt = String.format("<div><font color='gray' size='+1'><b>%s</b></font></div>\n<div><font color='#7EC9E4' size='-1'><b>%s</b></font></div>\n<div><font color='' size='-3'>%s</font></div>", merchantName, "Pagamento JiffyPay completato".toUpperCase(), text);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setSmallIcon(R.drawable.push_notification);
        b.setContentTitle(context.getString(R.string.app_name));
        b.setContentText("Pagamento completato");
        b.setAutoCancel(true);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(context.getString(R.string.app_name));
        style.bigText(Html.fromHtml(bigTxt));

        b.setStyle(style);
        // Shares PendingIntent request code 65654 with the open-app intent, so it replaces that
        // intent's extras with PAYMENT_ID ones.
        b.addAction(getShowDetailAction(context, paymentId));
        b.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        android.app.Notification notificationToNotify = b.build();
        notificationToNotify.flags = android.app.Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(56325, notificationToNotify);
    }

    private static NotificationCompat.Action getShowDetailAction(Context context, String paymentId) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "getShowDetailAction called");
        Intent openApp = new Intent(context, JiffyPushEvaluatingActivity.class);
        openApp.putExtra("FROM_ULTRASOUND", true);
        openApp.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
        openApp.putExtra("PAYMENT_ID", paymentId);
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 65654, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Action.Builder(0, "VEDI", pendingIntent).build();
    }

    public static void showPaymentFailureNotification(Context context, String message) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "showPaymentFailureNotification called");

        // A null or empty message falls back to the generic failure resource string.
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.jiffy_ultrasound_notif_background_payment_failure_msg);
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setSmallIcon(R.drawable.push_notification);
        b.setContentTitle(context.getString(R.string.app_name));
        b.setContentText(message);
        b.setAutoCancel(true);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(context.getString(R.string.app_name));
        // Plain text here, not HTML, so the message is shown as it is.
        style.bigText(message);

        b.setStyle(style);
        b.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        android.app.Notification notificationToNotify = b.build();
        notificationToNotify.flags = android.app.Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(56325, notificationToNotify);
    }

    public static void showOperationInProgressPushNotification(Context context) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "showOperationInProgressPushNotification called");

        // Posted under the same id as the request notification, so showing progress replaces the
        // pending request in the tray.
        String body = context.getString(R.string.jiffy_jiffy_notif_background_payment_in_progress_msg);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setSmallIcon(R.drawable.push_notification);
        b.setContentTitle(context.getString(R.string.app_name));
        b.setContentText(body);
        b.setAutoCancel(true);
        b.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        android.app.Notification notificationToNotify = b.build();
        notificationToNotify.flags = android.app.Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(56325, notificationToNotify);
    }

    /**
     * Lights the screen only when it is off, so the new payment request is visible on a sleeping
     * device.
     */
    private static void turnScreenOn(Context context) {
        LogUtils.logInfo("UltrasoundNotificationHelper", "turnScreenOn called");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // isInteractive is available from API 20
            isScreenOn = pm.isInteractive();
        } else {
            isScreenOn = pm.isScreenOn();
        }

        // When the screen is already on, no wake lock is taken.
        if (isScreenOn == false) {
            LogUtils.logInfo("UltrasoundNotificationHelper", "Acquiring WakeLock");
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and ON_AFTER_RELEASE
            // keeps it lit a little after release. acquire(1000) releases itself after one second,
            // so no release call is needed.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ISPUltrasoundWakeLock");
            wl.acquire(1000);

            // Keep the CPU awake briefly as well
            PowerManager.WakeLock cpuWak = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ISPUltrasoundCpuWakeLock");
            cpuWak.acquire(1000);
        }
    }
}
