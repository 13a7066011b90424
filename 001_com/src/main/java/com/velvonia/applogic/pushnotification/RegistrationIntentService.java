package com.velvonia.applogic.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;

import java.io.IOException;

/**
 * This service fetches the GCM registration token.
 */
public class RegistrationIntentService extends IntentService {
////////Field constants/////////
    private static final String[] placeholderValues = new String[] {"pippo"};

/////Constructor////////
    public RegistrationIntentService() {
        // The name only labels the worker thread that runs onHandleIntent.
        super("RegIntentService");
    }

//////Public methods////////
    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {

            InstanceID instanceID = InstanceID.getInstance(this);

            // getToken can block on network I/O, which is why it runs on the IntentService worker
            // thread. The sender id comes from resources.
            String token = instanceID.getToken(getResources().getString(R.string.sender_id), "GCM", null);

            LogUtils.i("RegIntentService", "GCM Registration Token received");

            saveToken(token);
            sendTokenToServer(token);
            // Set to true only after saveToken and sendTokenToServer both return without throwing.
            // Any exception, including one from getToken, leaves the flag false.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            LogUtils.e("RegIntentService", "Failed to complete token refresh", e);
            // Mark the token as not sent.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent on both the success and the failure path, so receivers must read the preference
        // flag to learn the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

///////Private methods///////
    private void saveToken(String token) {
        Repository.getInstance().saveGcmToken(token, this);
    }

    /**
     * Registers the token with the bank for this device, under the session's token.
     *
     * @param token The new token.
     */
    private void sendTokenToServer(String token) throws IOException {
        Repository.getInstance().sendDeviceToken(this, token, null);
    }
}
