/*
 * Routes a Masterpass push notification or deep link to the right screen, without showing any UI
 * of its own. A user who is not in pre-login and whose session has not expired goes to
 * MasterpassActivity in a new task; anyone else goes to SplashActivity with the task cleared. A
 * deep link's second path segment becomes the pending id inside a new payload. A push instead has
 * its notification cancelled and system dialogs closed, and its payload is forwarded. The activity
 * then starts the target and finishes itself at once.
 */
package com.velvonia.presentation.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.push.masterpass.Business;
import com.velvonia.model.push.masterpass.ExtendedData;
import com.velvonia.model.push.masterpass.MasterpassPaymentPayload;

import java.util.List;

public class MasterpassPushEvaluatingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LogUtils.log("MasterpassPushEvaluatingActivity", "onCreate called");

        Intent currentIntent = getIntent();

        LogUtils.log("MasterpassPushEvaluatingActivity", "isUserFromPreLogin -> " + Repository.getInstance().isUserFromPreLogin2());
        LogUtils.log("MasterpassPushEvaluatingActivity", "isSessionExpired -> " + ExpiredSessionRunner.getInstance().isSessionExpired());

        Intent nextIntent;
        int intentFlags;
        // Both checks must pass to skip the splash screen; either a pre-login user or an expired
        // session sends the user through SplashActivity.
        if (!Repository.getInstance().isUserFromPreLogin2() && !ExpiredSessionRunner.getInstance().isSessionExpired()) {
            nextIntent = new Intent(MasterpassPushEvaluatingActivity.this, MasterpassActivity.class);
            intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK;
        } else {
            nextIntent = new Intent(MasterpassPushEvaluatingActivity.this, SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK removes any existing activities in the task, so
            // the splash screen starts from an empty stack.
            intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        }

        // The smart-push extra is copied whenever present, independent of the deep link and push
        // branches below.
        if (currentIntent != null && currentIntent.hasExtra("RECEIVED_SMART_PUSH")) {
            nextIntent.putExtra("RECEIVED_SMART_PUSH", (Parcelable) currentIntent.getParcelableExtra("RECEIVED_SMART_PUSH"));
        }

        if (currentIntent != null && currentIntent.getData() != null) {

            LogUtils.log("MasterpassPushEvaluatingActivity", "Starting from deep link.");

            List<String> pathSegments = currentIntent.getData().getPathSegments();
            // The second segment is taken as the pending id; for a path /pay/abc the segments are
            // [pay, abc], so idPending is "abc". With fewer than two segments, or an empty second
            // one, no payload is attached.
            if (pathSegments != null && !pathSegments.isEmpty() && pathSegments.size() >= 2 && !TextUtils.isEmpty(pathSegments.get(1))) {
                String idPending = pathSegments.get(1);

                LogUtils.log("MasterpassPushEvaluatingActivity", "PendingProcessId -> " + idPending);

                MasterpassPaymentPayload payload = new MasterpassPaymentPayload();
                Business business = new Business();
                ExtendedData extendedData = new ExtendedData();
                extendedData.setIdPending(idPending);
                business.setExtendedData(extendedData);
                payload.setBusiness(business);

                nextIntent.putExtra("PUSH_MASTERPASS_PAYLOAD", payload);
                nextIntent.putExtra("FROM_MASTERPASS", true);
                nextIntent.putExtra("FROM_DEEP_LINK", true);
            }

        } else if (currentIntent != null && currentIntent.getBooleanExtra("FROM_MASTERPASS", false)) {

            LogUtils.log("MasterpassPushEvaluatingActivity", "Starting from push.");

            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            // Clears the app's notification with id 56987 once the user has acted on the push.
            nMgr.cancel(56987);

            // ACTION_CLOSE_SYSTEM_DIALOGS collapses open system windows such as the notification
            // shade before the next screen appears.
            Intent closeDialogsIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            getApplicationContext().sendBroadcast(closeDialogsIntent);

            nextIntent.putExtra("FROM_MASTERPASS", true);
            // FROM_DEEP_LINK false is what separates this path from the deep link branch, which
            // sets it to true.
            nextIntent.putExtra("FROM_DEEP_LINK", false);
            nextIntent.putExtra("PUSH_MASTERPASS_PAYLOAD", (Parcelable) currentIntent.getParcelableExtra("PUSH_MASTERPASS_PAYLOAD"));

        }

        nextIntent.addFlags(intentFlags);

        LogUtils.log("MasterpassPushEvaluatingActivity", "Launching activity " + nextIntent.getComponent().toString());

        startActivity(nextIntent);
        // Finishing right after the start keeps this routing activity out of the back stack.
        finish();

    }
}
