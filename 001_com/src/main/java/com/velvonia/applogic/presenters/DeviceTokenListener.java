/*
 * Listens on the event bus for device tokens. On a response it registers one hard-coded profile
 * for the returned token through the Repository singleton, using the stored key. On an error it
 * only unregisters. The presenter and key fields must be set before either event fires.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

class DeviceTokenListener extends BusNetworkListener {

    NumeriUtiliPresenter presenter;
    String key;
    protected DeviceTokenListener() {
        super(null, null);
    }

    @DebugLog
    public void onEventMainThread(ResponseDeviceTokens response) {
        // Unregistering first means only one response is handled, and presenter must already be
        // non-null here.
        presenter.eventBus.unregister(this);
        RequestAddDeviceTokenProfile request = new RequestAddDeviceTokenProfile();
        ArrayList<DeviceTokenProfile> deviceTokenProfiles = new ArrayList<>();
        // hard coded for device otp virtuale
        DeviceTokenProfile deviceTokenProfile = new DeviceTokenProfile();
        deviceTokenProfile.setCodice("OTPVIRT");
        deviceTokenProfiles.add(deviceTokenProfile);
        request.setProfiles(deviceTokenProfiles);
        // The token is read from the response's nested device token object, so that object must be
        // present or this line throws.
        request.setDeviceToken(response.getDeviceToken().getDeviceToken());
        Repository.getInstance().addDeviceTokenProfile(key,request);
    }

    @DebugLog
    public void onEventMainThread(ErrorDeviceTokens error) {
        presenter.eventBus.unregister(this);
    }

}
