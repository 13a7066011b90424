/*
 * After login it reports this device's access, with location when the view has one. For a
 * non-empty login result it also registers the device token. When that registration succeeds, it
 * adds an "OTPVIRT" profile to the returned device token. The login-persisted flag is cleared at
 * the end of onLoginResult without waiting for any reply.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.text.TextUtils;

import com.velvonia.applogic.contracts.LoginEsitoContract;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.session.SessionDataManager;

import java.util.ArrayList;

public class LoginEsitoPresenter extends BasePresenter implements LoginEsitoContract.ActionsListener {

    private LoginEsitoContract.View view;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view does not implement
        // LoginEsitoContract.View.
        this.view = (LoginEsitoContract.View) view;
    }

    @Override
    public void onLoginResult(String loginResult) {
        updateDeviceAccess();
        // An empty or null result still updates device access but skips token registration.
        if (!TextUtils.isEmpty(loginResult)) {
            fetchDeviceTokens(loginResult);
        }

        // Runs straight after the requests are issued, not when they complete.
        SessionDataManager.getInstance().setLoginPersisted(false);
    }

    private void updateDeviceAccess() {
        Location location = view.getLocation();

        RequestAggiornaAccessoDevice payload = AggiornaAccessoDeviceHelper.getBasePayload(view.getContext());

        // With no location, the last-access location is sent as an empty string through
        // aggiornaAccessoDevice2. Otherwise the location-aware call carries the Location object.
        if (location == null) {
            payload.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevice2(view.getContext(), payload);
        } else {
            Repository.getInstance().aggiornaAccessoDeviceWithLocation(view.getContext(), payload, location);
        }
    }

    private void fetchDeviceTokens(final String token) {
        new BusNetworkListener(this, eventBus) {

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseDeviceTokens response) {
                eventBus.unregister(this);
                // The token captured from onLoginResult is reused as the first argument of the
                // profile request.
                addDeviceTokenProfile(response, token);
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorDeviceTokens response) {
                // A failed registration only unregisters the listener; the view gets no feedback
                // and no profile is added.
                eventBus.unregister(this);
            }
        };

        Repository.getInstance().registerDeviceToken(view.getContext(), token);
    }

    private void addDeviceTokenProfile(ResponseDeviceTokens response, String token) {
        RequestAddDeviceTokenProfile request = new RequestAddDeviceTokenProfile();
        ArrayList<DeviceTokenProfile> profiles = new ArrayList<>();
        DeviceTokenProfile profile = new DeviceTokenProfile();
        profile.setCodice("OTPVIRT");

        profiles.add(profile);
        request.setProfiles(profiles);

        // The device token comes from the registration response, not from the login token.
        request.setDeviceToken(response.getDeviceToken().getDeviceToken());

        // The login token goes along with the request as the first argument.
        Repository.getInstance().addDeviceTokenProfile(token, request);
    }
}
