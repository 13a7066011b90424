/*
 * Presenter for setting up Jiffy in prelogin: initialize requests the Jiffy profile, and its
 * listener stores the prelogin limits, caches the payload and shows the profile. applyLimits turns
 * that cached payload into an ImpostazioneJiffy for the view. activateJiffy sends a simulation
 * request, and when that reply is OK a second listener is registered before the activation request
 * carries the OTP and the simulation's idOp. submitCredentials checks a PIN. The OTP helpers share
 * one lazily built OTPManager. Every handler unregisters itself on its first event, making each
 * listener one-shot.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.PreloginJiffyContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.RapportoJiffy;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkJiffyProfile.ErrorCheckJiffyProfile;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checkpin.PayloadCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ErrorAttivazioneJiffyConfirmation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.RequestAttivazioneJiffyPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ErrorAttivazioneJiffySimulation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.RequestAttivazioneJiffySimulPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.activity.JiffyActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class PreloginJiffyPresenter extends BasePresenter implements PreloginJiffyContracts.ActionListener  {

    private PreloginJiffyContracts.View view;
    private OTPManager otpManager;
    private final String TAG = "PreloginJiffyPresenter";
    private String token = "";
    /**
     * Payload of the last profile reply whose exit code was OK; null until then, and read by
     * applyLimits.
     */
    private ResponseCheckJiffyProfilePayload payload;

    @Override
    public void attachView(BaseView view) {

        super.attachView(view);
        this.view = (PreloginJiffyContracts.View)view;
    }

    @Override
    public void initialize(Context context) {

        // The static flag on JiffyActivity is cleared on every initialize, before the profile
        // request.
        JiffyActivity.daPrelogin = false;
        // The listener is registered before checkJiffyProfile, so the reply is not posted with no
        // handler.
        listenForJiffyProfile();
        Repository.getInstance().checkJiffyProfile(context);
    }

    private void listenForJiffyProfile() {

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckJiffyProfileNetwork response) {

                LogUtils.log(TAG, "ResponseCheckJiffyProfileNetwork received");
                eventBus.unregister(this);
                // Limits and residuals are saved before the exit code is checked, so a non-OK
                // reply that still carries limits updates storage. Residuals are saved whenever
                // limits are present, even if the residuals themselves are null.
                if (response != null && response.getPayload() != null && response.getPayload().getLimitiPrelogin() != null) {
                    Repository.getInstance().saveLimitiPrelogin(view.getContext(), response.getPayload().getLimitiPrelogin());
                    Repository.getInstance().saveResiduiPrelogin(view.getContext(), response.getPayload().getResiduiPrelogin());
                }

                try {

                    // The exit code is compared ignoring case, so "ok" also counts. A null
                    // response or any other code leads to showSuccess.
                    if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {

                        // Read before payload is replaced: it reports whether the OTP manager
                        // already held accounts before this reply was shown.
                        boolean isPreviousEnabledJiffy = isActive();

                        payload = response.getPayload();
                        view.showProfile(response.getPayload(), isPreviousEnabledJiffy);
                    } else {
                        view.showSuccess();
                    }
                }catch (Exception e) {
                    LogUtils.logException(e);
                }

            }

            public void onEventMainThread(ErrorCheckJiffyProfile error) {

                eventBus.unregister(this);
                LogUtils.log(TAG, "onEventMainThread - ErrorNetwork");
                // Only an error whose text contains this marker is shown as a network error. A
                // null or empty error, or one without the marker, ends in showSuccess.
                if (error.getError() != null && error.getError().length() > 0 && error.getError().contains("O-Key")) {
                    view.showNetworkError(error);
                }else {
                    view.showSuccess();
                }
            }
        };
    }

    @Override
    public void applyLimits(LimitiPrelogin limitiPrelogin) {

        ImpostazioneJiffy impostazioneJiffy = new ImpostazioneJiffy();
        impostazioneJiffy.setLimitiPrelogin(limitiPrelogin);
        impostazioneJiffy.setJiffyInPrelogin(true);

        if (payload != null) {

            // Takes the first element of lRapporti whether or not it is active, unlike
            // activateJiffy, which looks for the active one. Nickname is always "".
            if (payload.getlRapporti() != null && !payload.getlRapporti().isEmpty() && payload.getlRapporti().get(0) != null) {

                try {

                    RapportoJiffy rapportoJiffy = new RapportoJiffy();
                    rapportoJiffy.setIban(payload.getlRapporti().get(0).getIban());
                    rapportoJiffy.setNickName("");
                    rapportoJiffy.setNsg(payload.getlRapporti().get(0).getNsg());
                    rapportoJiffy.setTipoStrumento(payload.getlRapporti().get(0).getTipoStrumento());

                    impostazioneJiffy.setRapportoJiffy(rapportoJiffy);
                }
                catch (Exception e) {
                    LogUtils.logException(e);
                }

            }

            // The phone number is copied only when both the user and the number are non-null;
            // otherwise it stays unset.
            if (payload.getUtente() != null && payload.getUtente().getNumeroTelefono() != null) {

                impostazioneJiffy.setNumeroTelefono(payload.getUtente().getNumeroTelefono());
            }

        }

        view.showJiffySettings(impostazioneJiffy);
    }

    @Override
    public void activateJiffy(Context context, ResponseCheckJiffyProfilePayload jiffyObj, String otp, String appId) {

        RequestAttivazioneJiffySimulPayload requestPayload = new RequestAttivazioneJiffySimulPayload();

        try {

            confirmJiffySimulation(context, otp);
            requestPayload.setAttivaProfilo(false);
            requestPayload.setDisattivaProfilo(false);
            requestPayload.setModificaLimiti(true);
            requestPayload.setNumeroTelefono(jiffyObj.getUtente().getNumeroTelefono());

            // When no account is active, findActiveRapporto returns a new empty RapportiJiffy, so
            // IBAN, NSG and instrument type take that object's default values.
            RapportiJiffy activeList = findActiveRapporto(jiffyObj.getlRapporti());
            RapportoJiffy rapportoJiffy = new RapportoJiffy();

            rapportoJiffy.setIban(activeList.getIban());
            rapportoJiffy.setNickName("");
            rapportoJiffy.setNsg(activeList.getNsg());
            rapportoJiffy.setTipoStrumento(activeList.getTipoStrumento());
            requestPayload.setRapportoJiffy(rapportoJiffy);
            requestPayload.setLimitiPrelogin(jiffyObj.getLimitiPrelogin());
        }
        catch (Exception e) {
            LogUtils.logException(e);
        }

        Repository.getInstance().simulateJiffyActivation(context, requestPayload);
    }

    /**
     * The otp and context are captured for use once the simulation reply arrives.
     */
    private void confirmJiffySimulation(final Context context, final String otp) {

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseAttivazioneJiffySimulNetwork response) {
                LogUtils.log(TAG, "ResponseAttivazioneJiffySimulNetwork received");
                eventBus.unregister(this);

                // Only an OK simulation reply that carries a payload continues. The activation
                // listener is registered before activateJiffy is called, and the request pairs the
                // user's OTP with the idOp the simulation returned.
                if (response.getExitCode() != null && response.getExitCode().equals("OK") && response.getPayload() != null) {

                    listenForActivationResult();
                    RequestAttivazioneJiffyPayload payload = new RequestAttivazioneJiffyPayload();
                    payload.setOtp(otp);
                    payload.setIdOp(response.getPayload().getIdOp());
                    Repository.getInstance().activateJiffy(context, payload);

                }else if (response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null && !response.getReturnMessages().getERROR().isEmpty() && response.getReturnMessages().getERROR().get(0) != null && response.getReturnMessages().getERROR().get(0).getMessage() != null) {
                    view.showWarning(response.getReturnMessages().getERROR().get(0).getMessage());
                }
            }

            public void onEventMainThread(ErrorAttivazioneJiffySimulation error) {

                LogUtils.log(TAG, "onEventMainThread - ErrorAttivazioneJiffySimulation");
                eventBus.unregister(this);
                // Transport failures of the simulation are passed straight to the view.
                view.showNetworkError(error);

            }
        };
    }

    // Returns the first active rapporto, or an empty one if none is active
    private RapportiJiffy findActiveRapporto(ArrayList<RapportiJiffy> allRapporti) {

        // Empty default returned when the list is empty or no element is flagged active. The list
        // itself must not be null. Example: flags [false, true, true] return the second element.
        RapportiJiffy activeRapportoJiffy = new RapportiJiffy();

        if (!allRapporti.isEmpty()) {

            for (RapportiJiffy rapportiObj : allRapporti) {

                if (rapportiObj.getFlgAttivo()) {
                    activeRapportoJiffy = rapportiObj;
                    break;
                }
            }
        }

        return activeRapportoJiffy;
    }

    /**
     * Registered by confirmJiffySimulation only after an OK simulation reply.
     */
    private void listenForActivationResult() {

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseAttivazioneJiffyNetwork response) {

                LogUtils.log(TAG, "ResponseAttivazioneJiffyNetwork received");
                eventBus.unregister(this);
                view.showActivationResult(response);
            }

            public void onEventMainThread(ErrorAttivazioneJiffyConfirmation error) {

                LogUtils.log(TAG, "onEventMainThread - ErrorAttivazioneJiffyConfirmation");
                eventBus.unregister(this);

                // Confirmation errors reach the view only when their text contains the marker; any
                // other error is dropped after unregistering.
                if (error.getError() != null && error.getError().length() > 0 && error.getError().contains("O-Key")) {
                    view.showNetworkError(error);
                }
            }
        };
    }

    @Override
    public void submitCredentials(String pin, String token, Context context) {

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ErrorCheckPin error) {

                LogUtils.log(TAG, "onEventMainThread - ErrorCheckPin");
                eventBus.unregister(this);
                view.hideLoading();
                view.showPinError(error);
            }

            public void onEventMainThread(ResponseCheckPin response) {

                LogUtils.log(TAG, "ResponseCheckPin received");
                eventBus.unregister(this);
                view.hideLoading();
                view.showLoading();
            }
        };

        // The request is built and sent only after the listener exists. The token goes to
        // checkPinWithKey separately from the payload.
        RequestCheckPin requestCheckPin = buildCheckPinRequest(pin, context);
        Repository.getInstance().checkPinWithKey(requestCheckPin, token);
    }

    private RequestCheckPin buildCheckPinRequest(String pin, Context context) {

        RequestCheckPin request = new RequestCheckPin();

        PayloadCheckPin requestPayload = new PayloadCheckPin();
        // The bank token comes from a stored value kept by the Repository and is read on each
        // call.
        requestPayload.setBt(getBankToken(context));
        requestPayload.setPin(pin);
        requestPayload.setChannel("02");
        requestPayload.setClientId("YOUR_CLIENT_ID");
        requestPayload.setClientSecret("YOUR_CLIENT_SECRET");

        request.setPayload(requestPayload);

        return request;
    }

    private String getBankToken(Context context) {

        return Repository.getInstance().readFourteenthStoredValue(context);
    }
    // OTP handling


    @Override
    public boolean isActive() {

        // True when the OTP manager holds accounts. The first call creates the manager, which
        // needs an attached view.
        return getOtpManager().hasAccounts();
    }

    /**
     * Same lazy creation as in PreloginContattiCertPresenter: built once from the view's context
     * and reused afterwards.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(view.getContext());
        }

        return otpManager;
    }

    @Override
    public void loadJiffy() {
        if (otpManager != null)
            otpManager.release();
    }

    @Override
    public void checkPin(Context context, String url) {
        LogUtils.log(TAG, "generateSilentOTP call");

        String otp = getOtpManager().generateSilentOtp(url);
        if (view != null && !TextUtils.isEmpty(otp)) {
            LogUtils.log(TAG, "propagating event to view");
            view.showMessage(otp);
        } else {
            if (view == null) {
                LogUtils.log(TAG, "No view found for propagating data");
            } else if (TextUtils.isEmpty(otp)) {
                LogUtils.log(TAG, "Received a NULL value for OTP");
            }
        }
    }

    // OTP Handling over
    public void onConnectionError(boolean value) {

        // The flag is not read. Returns when the view is detached; otherwise progress is hidden on
        // the UI thread.
        if (isViewDetached()) return;

        if (isMainThread()) {
            view.hideProgress43();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hideProgress43();
                }
            });
        }
    }

    public void onSessionExpired() {

        // Same detach check and UI-thread hop as onConnectionError, before the view offers a
        // retry.
        if (isViewDetached()) return;

        if (isMainThread()) {
            view.showRetry();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.showRetry();
                }
            });
        }
    }
}
