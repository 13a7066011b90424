/*
 * Fetches a GCM registration token off the main thread and hands it to a listener on the main
 * thread. getToken reads the sender id from resources and starts a new thread that calls
 * InstanceID.getToken. It then posts the result through a main-looper Handler, so
 * onGcmTokenReceived runs on the UI thread. An IOException is swallowed and the listener receives
 * an empty string instead.
 */
package com.velvonia.model.networking.services.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.iid.InstanceID;
import com.velvonia.R;

import java.io.IOException;

public class ServiceGetGcmToken {
    private final GetTokenListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ServiceGetGcmToken(GetTokenListener listener) {
        mListener = listener;
    }

    public void getToken(Context context) {
        final InstanceID instanceID = InstanceID.getInstance(context);
        final String senderId = context.getResources().getString(R.string.sender_id);
        new Thread() {
            @Override
            public void run() {
                // Kept as the result when getToken throws IOException, so the listener is still
                // called in that case.
                String token = "";
                try {
                    token = instanceID.getToken(senderId, "GCM", null);
                } catch (IOException e) {
                    // Ignore it
                }
                final String result = token;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onGcmTokenReceived(result);
                    }
                });
            }
        }.start();
    }

    public interface GetTokenListener {
        void onGcmTokenReceived(String token);
    }
}
