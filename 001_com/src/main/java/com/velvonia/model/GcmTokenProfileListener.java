package com.velvonia.model;

import android.content.Context;

import com.velvonia.model.networking.services.gcm.ServiceGetGcmToken;

class GcmTokenProfileListener implements ServiceGetGcmToken.GetTokenListener {
    Repository repository;
    String key;
    Context context;

    @Override
    public void onGcmTokenReceived(String token) {
        // Only a non-empty token is saved. The profile list is requested in every case, even with
        // a null or empty token.
        if (token != null && !token.isEmpty()) {
            repository.saveGcmToken(token, context);
        }
        repository.getListProfile(key, token);
    }
}
