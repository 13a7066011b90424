/*
 * Builds the intents and system notifications for a background payment flow. It provides an
 * activity intent that opens a review screen for a payload, and a service PendingIntent that runs
 * the payment without a screen. It also posts success, failure and in-progress notifications. Both
 * intents carry the payload and the same boolean extra under the same keys. Success and failure
 * notifications get a random id each, so they pile up, while the in-progress one reuses a fixed id
 * and replaces itself. All methods are static and share no state.
 */
package com.velvonia.model.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.velvonia.R;
import com.velvonia.applogic.services.ServiceMasterpassBackgroundPayments;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.push.masterpass.MasterpassPaymentPayload;
import com.velvonia.presentation.activity.MasterpassPushEvaluatingActivity;

import java.util.Random;

public class MasterpassNotificationHelper {
    /**
     * Returns a plain activity Intent, not a PendingIntent, so the caller starts it itself.
     * FLAG_ACTIVITY_NEW_TASK is required because the given context need not be an activity.
     */
    public static Intent createEvaluatingIntent(Context context, MasterpassPaymentPayload payload) {
        Intent payNowIntent = new Intent(context, MasterpassPushEvaluatingActivity.class);
        payNowIntent.putExtra("PUSH_MASTERPASS_PAYLOAD", payload);
        payNowIntent.putExtra("FROM_MASTERPASS", true);
        payNowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return payNowIntent;
    }

    /**
     * Targets a service, so tapping runs the payment in ServiceMasterpassBackgroundPayments
     * without opening a screen. Request code 56987 with FLAG_UPDATE_CURRENT makes every call
     * return the same PendingIntent with its extras replaced, so an older notification's button
     * delivers the newest payload.
     */
    public static PendingIntent getPayNowIntent(Context context, MasterpassPaymentPayload payload) {
        LogUtils.logInfo("MasterpassNotificationHelper", "getMasterpassPayNowIntent called");

        Intent payNowIntent = new Intent(context, ServiceMasterpassBackgroundPayments.class);
        payNowIntent.putExtra("PUSH_MASTERPASS_PAYLOAD", payload);
        payNowIntent.putExtra("FROM_MASTERPASS", true);
        payNowIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return PendingIntent.getService(context, 56987, payNowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void showSuccessPushNotification(Context context, String merchantName) {
        LogUtils.logInfo("MasterpassNotificationHelper", "showMasterpassSuccessPushNotification called");
        // The resource string's format specifiers are filled with merchantName; a null name is
        // printed as "null".
        String body = String.format(context.getString(R.string.masterpass_notif_payment_success_msg), merchantName);

        // DEFAULT_ALL turns on the default sound, vibration and lights, unlike the in-progress
        // notification, which sets only a sound.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push_notification)
                .setContentTitle(context.getString(R.string.masterpass_title))
                .setColor(ContextCompat.getColor(context, R.color.green_main_258900))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setTicker(body)
                .setAutoCancel(true)
                .setDefaults(android.app.Notification.DEFAULT_ALL);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        // A fresh random id in [0, Integer.MAX_VALUE) on each call makes each success notification
        // a separate entry; a repeated id would replace the earlier one.
        int notificationId = random.nextInt(Integer.MAX_VALUE);
        notificationManager.notify(notificationId, b.build());
    }

    public static void showFailurePushNotification(Context context) {
        LogUtils.logInfo("MasterpassNotificationHelper", "showFailurePushNotification called");
        // Formatting with no arguments still processes escapes in the resource text, for example
        // "%%" becomes "%".
        String body = String.format(context.getString(R.string.jiffy_ultrasound_notif_background_payment_failure_msg));

        NotificationCompat.Builder b = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push_notification)
                .setContentTitle(context.getString(R.string.masterpass_title))
                .setColor(ContextCompat.getColor(context, R.color.green_main_258900))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setTicker(body)
                .setAutoCancel(true)
                .setDefaults(android.app.Notification.DEFAULT_ALL);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        int notificationId = random.nextInt(Integer.MAX_VALUE);
        notificationManager.notify(notificationId, b.build());
    }

    public static void showOperationInProgressPushNotification(Context context) {
        LogUtils.logInfo("MasterpassNotificationHelper", "showOperationInProgressPushNotification called");

        String body = context.getString(R.string.masterpass_notif_background_payment_in_progress_msg);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setSmallIcon(R.drawable.push_notification);
        b.setContentTitle(context.getString(R.string.masterpass_title));
        b.setContentText(body);
        b.setAutoCancel(true);
        b.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        android.app.Notification notificationToNotify = b.build();
        // Assigning flags replaces every bit build() set with FLAG_AUTO_CANCEL alone.
        notificationToNotify.flags = android.app.Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 56987, so a second in-progress call replaces the first rather than adding
        // another entry.
        notificationManager.notify(56987, notificationToNotify);
    }
}
