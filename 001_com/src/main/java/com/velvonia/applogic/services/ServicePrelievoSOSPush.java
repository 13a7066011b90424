package com.velvonia.applogic.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velvonia.R;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.push.cardless.prelievoeseguito.PrelievoCardlessEseguito;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.presentation.activity.PrelievoEmergenzaNotificationActivity;
import com.velvonia.presentation.activity.SplashActivity;

/**
 * Started service that opens the splash or the cardless-withdrawal popup for a received push, then
 * stops itself.
 */
public class ServicePrelievoSOSPush extends Service {

    public class BinderPrelievoSOSPush extends Binder {

    }

    /**
     * The binder exposes no methods; binding clients get nothing to call.
     */
    private final IBinder binder = new BinderPrelievoSOSPush();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo("ServicePrelievoSOSPush", "onCreate");

        // Tealium features are attached once per service instance, not once per start.
        new TealiumUtils(this).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_cardless),
                getString(R.string.tealium_flusso_name_atm_smart),
                getString(R.string.tealium_step_name_notifica_push));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo("ServicePrelievoSOSPush", "onStartCommand");
        // The target activity is chosen from the login state at the moment the push is handled.
        Intent pushActivityIntent;

        // if the user is pre-login or the session expired, send the user to the splash screen;
        // otherwise open the activity with the push notification popup
        if( Repository.getInstance().isUserFromPreLogin2() || // from pre-login
            ExpiredSessionRunner.getInstance().isSessionExpired() ) // from expired session
            pushActivityIntent = new Intent(this, SplashActivity.class);
        else
            pushActivityIntent = new Intent(this, PrelievoEmergenzaNotificationActivity.class);

        // put the notification extras in the intent that will be used to start the activity
        if (intent != null && intent.hasExtra("RECEIVED_SMART_PUSH"))
            putNotificationExtras(pushActivityIntent, (PushNotification) intent.getParcelableExtra("RECEIVED_SMART_PUSH"), intent);

        // when you start an activity from a service, you must add the flag FLAG_ACTIVITY_NEW_TASK
        pushActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Started even without the push extra; the activity then gets no notification extras.
        startActivity(pushActivityIntent);

        // the service has finished its job: there's no need in having it alive anymore, so stop it
        stopSelf();

        // Returns the default Service start mode; stopSelf() above has already requested the stop.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Adds the extras to the given intent in place and returns the same intent; any serviceId
     * other than the three CARDLESS codes leaves it untouched.
     */
    private Intent putNotificationExtras(Intent intent, PushNotification receivedSMARTPush, Intent startIntent) {
        boolean isNotificationScaduto;

        // only the CARDLESS codes are handled
        if (receivedSMARTPush != null && receivedSMARTPush.getData() != null &&
                ("CARDLESS001".equals(receivedSMARTPush.getData().getServiceId()) ||
                        "CARDLESS002".equals(receivedSMARTPush.getData().getServiceId()) ||
                        "CARDLESS003".equals(receivedSMARTPush.getData().getServiceId()))) {

            // let's pick the correct state from the serviceId received as a part of the notification
            ATMSmartUtils.PE_NOTIFICATION_STATUS notificationStatus;

            switch (receivedSMARTPush.getData().getServiceId()) {
                case "CARDLESS001":
                    notificationStatus = ATMSmartUtils.PE_NOTIFICATION_STATUS.OK;
                    // SCADUTO is the only status that sets isNotificationScaduto to true.
                    isNotificationScaduto = false;
                    break;
                case "CARDLESS002":
                    notificationStatus = ATMSmartUtils.PE_NOTIFICATION_STATUS.SCADUTO;
                    isNotificationScaduto = true;
                    break;
                case "CARDLESS003":
                    notificationStatus = ATMSmartUtils.PE_NOTIFICATION_STATUS.KO;
                    isNotificationScaduto = false;
                    break;
                // Unreachable, because the outer check admits only the three codes, but it keeps
                // notificationStatus definitely assigned for the compiler.
                default:
                    notificationStatus = ATMSmartUtils.PE_NOTIFICATION_STATUS.UNKNOWN;
                    isNotificationScaduto = false;
                    break;
            }

            // The payload is read from the start intent, not from the PushNotification.
            PrelievoCardlessEseguito prelievoCardlessEseguito =
                    (PrelievoCardlessEseguito) startIntent.getParcelableExtra("PE_NOTIFICATION_PAYLOAD_KEY");

            // A missing payload is only logged; the status extras below are still added.
            if (prelievoCardlessEseguito == null)
                LogUtils.logError("ServicePrelievoSOSPush", "[PUSH] prelievoCardlessEseguito is NULL!");
            else {
                LogUtils.logInfo("ServicePrelievoSOSPush", "PrelievoCardlessEseguito NOT null, adding to intent as an extra");
                // put PrelievoCardlessEseguito data into the outgoing intent
                intent.putExtra("PE_NOTIFICATION_PAYLOAD_KEY", prelievoCardlessEseguito);
            }

            // put the notification data into the outgoing intent
            intent.putExtra("RECEIVED_SMART_PUSH", receivedSMARTPush);
            intent.putExtra("PE_NOTIFICATION_OK_KEY", notificationStatus.getStatus());
            intent.putExtra("PE_NOTIFICATION_IS_SCADUTO_KEY", isNotificationScaduto);
            intent.putExtra("PE_NOTIFICATION_FROM_HOME_KEY", false);
        }

        // finally return the intent with all the necessary extras for the receiving activity
        return intent;
    }

}
