/*
 * Presenter that starts SMS-view and dial intents and runs a PIN-based OTP check for the attached
 * view. dialOrSave gets an OTP from the OTPManager and hands it to checkOtp. checkOtp creates an
 * anonymous bus listener and then sends the request through the repository. On success the
 * listener stores a second-level access token, updates device access and deletes the cached
 * rubrica. On error it clears the cached address. View feedback is deferred with runWhenResumed
 * while the presenter is not resumed.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.NumeriUtiliContract;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class NumeriUtiliPresenter extends BasePresenter implements NumeriUtiliContract.ActionsListener {
    /**
     * Taken once from the singleton, though the listener callbacks and updateDeviceAccess call
     * Repository.getInstance() directly.
     */
    private final Repository repository;
    /**
     * Package-private so that CheckPinListener and DeviceTokenListener can reach it through their
     * presenter field; it is null until attachView runs.
     */
    NumeriUtiliContract.View numeriUtiliView;
    private OTPManager otpManager;

    public NumeriUtiliPresenter() {
        repository = Repository.getInstance();
    }

    @Override
    public void sendSms(Context context, String uri) {
        final Intent dialIntent = new Intent();
        dialIntent.setAction(Intent.ACTION_VIEW);
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialIntent.setData(Uri.parse(uri));
        context.startActivity(dialIntent);
    }

    @Override
    public void dial(Context context, String number) {

        final Intent dialIntent = new Intent();
        dialIntent.setAction(Intent.ACTION_DIAL);
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For number 0612345 the data becomes tel:0612345. ACTION_DIAL opens the dialer pre-filled
        // and does not place the call.
        dialIntent.setData(Uri.parse("tel:" + number));
        context.startActivity(dialIntent);

    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view does not implement
        // NumeriUtiliContract.View.
        this.numeriUtiliView = (NumeriUtiliContract.View) view;
    }

    @Override
    public void restoreState(@Nullable PresenterBundle extras) {
        super.restoreState(extras);
        // otpManager exists only after this runs, and it needs attachView to have set numeriUtiliView
        // first. dialOrSave and hasLocationPermission throw NullPointerException if called before
        // it.
        otpManager = new OTPManager(numeriUtiliView.getViewContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before restoreState has created the
        // manager.
        if (otpManager != null) otpManager.close();
    }

    @Override
    public void dialOrSave(Context context,String tel ,boolean dialIfTrueOtherwiseSave) {

        // A blank OTP ends the call here, with no loading shown and no request sent. Otherwise the
        // session token is passed as the device id.
        String generatedOtp = otpManager.generatePinOtp(tel);
        if (!StringUtils.isBlank(generatedOtp)){
            checkOtp(context,generatedOtp, ApplicationInstance.getInstance().getSessionToken(), true, 20);
        }

    }

    @Override
    public boolean hasLocationPermission() {
        return otpManager.hasAccounts();
    }


    /**
     * Shows loading, creates the result listener, then builds and sends the request. Each handler
     * unregisters the listener first, so only one result is acted on.
     */
    public void checkOtp(Context context, String pin, String _idDevice, boolean refreshDeviceList, int type) {
        numeriUtiliView.showLoading();

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorCheckOtp error) {
                eventBus.unregister(this);
                // A destroyed presenter drops the result, and the view is not touched.
                if (isDestroyed()) return;

                //clear cached address
                SessionDataManager.getInstance().setCachedAddress(null);

                //aggiorno feedback al posterior quando "fortunatamente" risaliamo
                if (isResumed()) {
                    numeriUtiliView.hideLoading();
                    // BLOCKED_OTP is shown as the general message mapped in ErrorMapUtils. Any
                    // other message goes to showOtpError with the full error.
                    if ("BLOCKED_OTP".equals(error.getMessage())) {
                        numeriUtiliView.showMessage(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
                    } else {
                        numeriUtiliView.showOtpError(error);
                    }
                } else {
                    // When the presenter is not resumed, the same feedback is queued to run once
                    // it resumes.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            numeriUtiliView.hideLoading();
                            if ("BLOCKED_OTP".equals(error.getMessage())) {
                                numeriUtiliView.showMessage(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
                            } else {
                                numeriUtiliView.showOtpError(error);
                            }
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseCheckOtp response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;

                // The token is stored and device access updated before any view feedback, so both
                // happen even when that feedback is deferred.
                Repository.getInstance().setAccessTokenSecondLevel(
                        response.getPayload().getAccessToken(),
                        numeriUtiliView.getViewContext());
                updateDeviceAccess();

                if (isResumed()) {
                    numeriUtiliView.hideLoading();
                    numeriUtiliView.showSuccess();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            numeriUtiliView.hideLoading();
                            numeriUtiliView.showSuccess();
                        }
                    });
                }
                //delete cached rubrica
                RubricaUtils.deleteCachedRubrica(numeriUtiliView.getViewContext());
            }
        };

        RequestCheckOtp request = new RequestCheckOtp();
        PayloadCheckOtp payload = new PayloadCheckOtp();
        payload.setOtp(pin);
        // bt is a value the repository reads from storage through the given context. abi falls
        // back to an empty string when _idDevice is null.
        payload.setBt(Repository.getInstance().readFourteenthStoredValue(context));
        payload.setAbi(_idDevice != null ? _idDevice : "");

        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        payload.setAuthType("PIN");
        request.setPayload(payload);

        // The request uses the view's context. The context argument only served to read bt.
        repository.checkOtp(request, numeriUtiliView.getViewContext());
    }

    private void updateDeviceAccess() {
        // With no location, the last-access location is set to an empty string and the base
        // payload goes to aggiornaAccessoDevice2. With a location, it goes to
        // aggiornaAccessoDeviceWithLocation together with the payload.
        Location currentLocation = numeriUtiliView.getLocation();
        RequestAggiornaAccessoDevice request = AggiornaAccessoDeviceHelper.getBasePayload(numeriUtiliView.getViewContext());
        if (currentLocation == null) {
            request.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevice2(numeriUtiliView.getViewContext(), request);
        } else {
            Repository.getInstance().aggiornaAccessoDeviceWithLocation(numeriUtiliView.getViewContext(), request, currentLocation);
        }
    }

}
