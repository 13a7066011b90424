package com.velvonia.applogic.pushnotification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String logTag = MyInstanceIDListenerService.class.getSimpleName();

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Start the registration service to fetch the updated token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The token is fetched by RegistrationIntentService on its own worker thread, not inside
        // this callback.
        startService(intent);
    }
}
