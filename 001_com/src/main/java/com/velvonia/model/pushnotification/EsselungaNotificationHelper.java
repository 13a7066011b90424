/*
 * Builds the intents and status notifications for a payment-request push. Three factory methods
 * turn a push payload into an Intent for an evaluating activity, an Intent for a tap-handling
 * service, and a PendingIntent for a pay-now service, each carrying the payload and a boolean
 * marker under the same two extra keys. Three show methods post success, failure and in-progress
 * messages through NotificationManager. The class keeps no state; the only shared state touched is
 * the session branch code set in getEsselungaOpenAppIntent.
 */
package com.velvonia.model.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.velvonia.R;
import com.velvonia.applogic.services.ManagedTapOnPushService;
import com.velvonia.applogic.services.ServiceJiffyEsselunga;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.push.jiffy.JiffyPushPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.JiffyPushEvaluatingActivity;

import java.util.Random;

public class EsselungaNotificationHelper {

    public static Intent getEsselungaOpenAppIntent(Context context, JiffyPushPayload jiffyPushPayload) {
        LogUtils.logInfo("EsselungaNotificationHelper", "getEsselungaOpenAppIntent called");
        // Each link is checked because payload, business, extended data or the reference id may be
        // absent; only a complete chain stores the reference id as the session branch code, and
        // the intent below is built in either case, possibly with a null payload extra.
        if (jiffyPushPayload != null && jiffyPushPayload.getBusiness() != null
                && jiffyPushPayload.getBusiness().getExtendedData() != null
                && jiffyPushPayload.getBusiness().getExtendedData().getIdRichiestaPagamentoOnlineRif() != null) {

            SessionDataManager.getInstance().setBranchCode(jiffyPushPayload.getBusiness().getExtendedData().getIdRichiestaPagamentoOnlineRif());
        } else {
        	LogUtils.logDebug("EsselungaNotificationHelper", "WARNING PUSH/PENDING PROCESS: JiffyPushPayload is null!!!");
        }

        // NEW_TASK is set because the given Context may not be an Activity, and starting an
        // activity from such a context requires it.
        final Intent launchIntent = new Intent(context, JiffyPushEvaluatingActivity.class);
        launchIntent.putExtra("P2B_ESSELUNGA_PAYLOAD", jiffyPushPayload);
        launchIntent.putExtra("PUSH_FROM_ESSELUNGA", true);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    public static Intent getEsselungaTapOnPushIntent(Context context, JiffyPushPayload jiffyPushPayload, int notificationId){
        LogUtils.logInfo("EsselungaNotificationHelper", "getEsselungaTapOnPushIntent called");

        final Intent launchIntent = new Intent(context, ManagedTapOnPushService.class);
        launchIntent.putExtra("P2B_ESSELUNGA_PAYLOAD", jiffyPushPayload);
        launchIntent.putExtra("PUSH_FROM_ESSELUNGA", true);
        // Precondition: the payload, its business and its extended data must be non-null, since
        // this chain is dereferenced directly; the reference id travels as the push id.
        launchIntent.putExtra("com.velvonia.applogic.services.extra.PUSH_ID", jiffyPushPayload.getBusiness().getExtendedData().getIdRichiestaPagamentoOnlineRif());
        launchIntent.putExtra("com.velvonia.applogic.services.extra.NOTIFICATION_ID", notificationId);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    public static PendingIntent getEsselungaPayNowIntent(Context context, JiffyPushPayload jiffyPushPayload) {
        LogUtils.logInfo("EsselungaNotificationHelper", "getEsselungaPayNowIntent called");
        Intent payNowIntent = new Intent(context, ServiceJiffyEsselunga.class);
        payNowIntent.putExtra("P2B_ESSELUNGA_PAYLOAD", jiffyPushPayload);
        payNowIntent.putExtra("PUSH_FROM_ESSELUNGA", true);

        payNowIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 56326 with FLAG_UPDATE_CURRENT means a later call with an equal intent
        // reuses the same PendingIntent and replaces its extras, so only the latest payload is
        // delivered; the same number is also the in-progress notification id.
        return PendingIntent.getService(context, 56326, payNowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Mostra una notifica che informa che il pagamento è stato effettuato con successo
     *
     * @param amount l'importo della transazione
     */
    public static void showEsselungaSuccessPushNotification(Context context, String amount) {
        LogUtils.logInfo("EsselungaNotificationHelper", "showEsselungaSuccessPushNotification called");

        // The amount is passed to String.format against the resource text; extra arguments are
        // ignored if the text has no format specifier.
        String stringNotifica = String.format(context.getString(R.string.jiffy_esselunga_notif_payment_success_msg), amount);
        // setDefaults(-1) switches on every default flag, so the platform sound, vibration and
        // lights apply; auto-cancel dismisses it on tap.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setColor(ContextCompat.getColor(context, R.color.green_main_258900))
                .setContentText(stringNotifica)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(stringNotifica))
                .setTicker(stringNotifica)
                .setAutoCancel(true)
                .setDefaults(-1);

        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        // A random id between 0 and Integer.MAX_VALUE - 1 makes each success notification a
        // separate entry instead of replacing the previous one, barring a rare repeated number.
        int randomNumber = random.nextInt(Integer.MAX_VALUE);
        nManager.notify(randomNumber, notificationBuilder.build());
    }

    /**
     * Mostra una notifica che informa che il pagamento non è stato effettuato con successo
     */
    public static void showFailurePushNotification(Context context) {
        LogUtils.logInfo("EsselungaNotificationHelper", "showFailurePushNotification called");

        // With no arguments, String.format returns the resource text as is when it holds no format
        // specifiers.
        String stringNotifica = String.format(context.getString(R.string.jiffy_esselunga_notif_payment_failure_msg));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setColor(ContextCompat.getColor(context, R.color.green_main_258900))
                .setContentText(stringNotifica)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(stringNotifica))
                .setTicker(stringNotifica)
                .setAutoCancel(true)
                .setDefaults(-1);

        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same random-id scheme as the success notification, so failure messages stack rather than
        // overwrite each other.
        Random r = new Random();
        int randomNumber = r.nextInt(Integer.MAX_VALUE);
        nManager.notify(randomNumber, notificationBuilder.build());
    }

    public static void showOperationInProgressPushNotification(Context context) {
        LogUtils.logInfo("EsselungaNotificationHelper", "showOperationInProgressPushNotification called");
        String message = context.getString(R.string.jiffy_jiffy_notif_background_payment_in_progress_msg);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setSmallIcon(R.drawable.push_notification);
        b.setContentTitle(context.getString(R.string.app_name));
        b.setContentText(message);
        b.setAutoCancel(true);

        // Unlike the other two notifications, only the default notification sound is set here, not
        // vibration or lights.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        b.setSound(alarmSound);

        Notification n = b.build();
        n.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 56326 means each new in-progress notification replaces the previous one
        // instead of stacking.
        nManager.notify(56326, n);
    }

}
