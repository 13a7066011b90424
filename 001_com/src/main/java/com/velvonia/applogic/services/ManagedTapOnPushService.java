/*
 * Handles a tap on a push notification on a worker thread. It removes the notification, closes the
 * system dialogs and records the push id in the session. It then either fetches pending
 * operations, when the app is in the foreground, or launches the landing screen, when it is not.
 */
package com.velvonia.applogic.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.LandingPageActivity2;

public class ManagedTapOnPushService extends IntentService {
//////Constructor/////
    public ManagedTapOnPushService() {
        super("ManagedTapOnPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.d("ManagedTapOnPushService", "onHandleIntent");
        if(intent != null) {
            // A missing id extra yields 0, so cancel then targets notification id 0.
            int notificationId = intent.getIntExtra("com.velvonia.applogic.services.extra.NOTIFICATION_ID", 0);

            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

            if(notificationManager != null) {
                notificationManager.cancel(notificationId);
            }

            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            this.getApplicationContext().sendBroadcast(it);

            String pushId = intent.getStringExtra("com.velvonia.applogic.services.extra.PUSH_ID");
            // Stored as the session's ABI code so that PendingOpService can later compare it with
            // the keys of the fetched pending operations.
            SessionDataManager.getInstance().setAbiCode(pushId);

            if(ApplicationInstance.getInstance().isAppInForeground()) {
                LogUtils.d("ManagedTapOnPushService", "Foreground");
                // Marking the session active lets requestPendingOperations pass its
                // accounts-or-session check even when no accounts are stored.
                SessionDataManager.getInstance().setSessionActive(true);
                PendingOpService.requestPendingOperations(getApplicationContext());
            } else {
                LogUtils.d("ManagedTapOnPushService", "Background");
                Intent mainActivityIntent = new Intent(getApplicationContext(), LandingPageActivity2.class);
                mainActivityIntent.setAction(Intent.ACTION_MAIN);
                mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivityIntent);
            }

        }
    }
}
