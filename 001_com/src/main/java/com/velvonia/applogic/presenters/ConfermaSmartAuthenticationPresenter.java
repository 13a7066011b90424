/*
 * Drives a screen that confirms, rejects or cancels a pending operation or push request against
 * the backend, and manages the device's fingerprint setting and a remember-me check. Every network
 * call follows one pattern: an anonymous BusNetworkListener subclass is created on eventBus, then
 * a Repository method sends the request, and the result comes back to whichever onEventMainThread
 * overload matches the response or error type. Each handler unregisters its listener and drops the
 * result if the presenter is destroyed. If the presenter is not resumed, the view update is
 * deferred with runWhenResumed. attachView must run before restoreState, which reads the view to
 * build otpManager, and onDestroy closes that manager.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ConfermaSmartAuthContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.ErrorAggiornaOperazioneGeoloc;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.RequestAggiornaOperazioneGeoloc;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.RequestAggiornaOperazioneGeolocPayload;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.ResponseAggiornaOperazioneGeoloc;
import com.velvonia.model.networking.services.annullapush.ErrorAnnullaPush;
import com.velvonia.model.networking.services.annullapush.RequestAnnullaPush;
import com.velvonia.model.networking.services.annullapush.RequestAnnullaPushPayload;
import com.velvonia.model.networking.services.annullapush.ResponseAnnullaPush;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkotpmobile.ErrorCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobile.RequestCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobile.RequestCheckOtpMobilePayload;
import com.velvonia.model.networking.services.checkotpmobile.ResponseCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobilePin.ErrorCheckOtpMobilePin;
import com.velvonia.model.networking.services.checkotpmobilePin.RequestCheckOtpMobilePin;
import com.velvonia.model.networking.services.checkotpmobilePin.RequestCheckOtpMobilePinPayload;
import com.velvonia.model.networking.services.checkotpmobilePin.ResponseCheckOtpMobilePin;
import com.velvonia.model.networking.services.checkotpmobilegen.RequestCheckOtpMobileGen;
import com.velvonia.model.networking.services.checkotpmobilegen.RequestCheckOtpMobileGenPayload;
import com.velvonia.model.networking.services.getdispoinfo.ErrorGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfo.RequestGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfo.RequestGetDispoInfoPayload;
import com.velvonia.model.networking.services.getdispoinfo.ResponseGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfocu.ErrorGetDispoInfoCU;
import com.velvonia.model.networking.services.getdispoinfocu.RequestGetDispoInfoCU;
import com.velvonia.model.networking.services.getdispoinfocu.RequestGetDispoInfoCUPayload;
import com.velvonia.model.networking.services.getdispoinfocu.ResponseGetDispoInfoCU;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.networking.services.validateotpmobile.ErrorValidateOtpMobile;
import com.velvonia.model.networking.services.validateotpmobile.RequestValidateOtpMobile;
import com.velvonia.model.networking.services.validateotpmobile.RequestValidateOtpMobilePayload;
import com.velvonia.model.networking.services.validateotpmobile.ResponseValidateOtpMobile;
import com.velvonia.model.pendingOp.PendingOperationManager;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

/**
 * Implements the contract's action callbacks. Each public action shows progress first, and the
 * matching response or error handler hides it again, except on paths that hand off to
 * pollOperationGeoloc.
 */
public class ConfermaSmartAuthenticationPresenter extends BasePresenter implements ConfermaSmartAuthContract.ActionsListener {

    /**
     * Set in attachView by casting the BaseView, so any view attached here must implement
     * ConfermaSmartAuthContract.View or the cast throws.
     */
    private ConfermaSmartAuthContract.View view;
    /**
     * Created in restoreState and closed in onDestroy; it signs PINs for confirm, reject and push
     * flows and deletes touch accounts when fingerprint is turned off.
     */
    private OTPManager otpManager;

    /**
     * Needs the view already attached, because the manager is built from view.getViewContext().
     * Each call replaces the manager with a new one.
     */
    @Override
    public void restoreState(@Nullable PresenterBundle presenterBundle) {
        super.restoreState(presenterBundle);
        otpManager = new OTPManager(view.getViewContext());
    }

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        this.view = (ConfermaSmartAuthContract.View) baseView;
    }

    /**
     * Assumes restoreState ran earlier, since otpManager is only assigned there.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        otpManager.close();
    }

    /**
     * Loads operation details for trxid through getDispoInfo2. Success passes the whole response
     * to showDispoInfo, and failure shows the generic dispo-info error. Progress is hidden on both
     * paths.
     */
    @Override
    public void authorizeRequest(final String trxid, String sessionToken) {
        view.showProgress();
        RequestGetDispoInfo req = new RequestGetDispoInfo();
        RequestGetDispoInfoPayload payload = new RequestGetDispoInfoPayload();
        payload.setTrxid(trxid);
        req.setPayload(payload);

        // The listener is built before the Repository call below, so it is already on the bus when
        // the result event is posted.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseGetDispoInfo res) {
                // Unregistering first makes the listener one-shot, so a later event of the same
                // type cannot reach this screen again.
                eventBus.unregister(this);
                // A destroyed presenter drops the result. A paused one queues the same handler to
                // run on resume, so the view is only touched while visible.
                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleResponseGetDispoInfo(res);
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleResponseGetDispoInfo(res);
                            }
                        });
                    }
                }

            }

            private void handleResponseGetDispoInfo(ResponseGetDispoInfo res) {
                view.hideProgress();
                view.showDispoInfo(res);
            }

            @DebugLog
            public void onEventMainThread(ErrorGetDispoInfo errore) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleErrorGetDispoInfo();
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleErrorGetDispoInfo();
                            }
                        });
                    }
                }
            }

            private void handleErrorGetDispoInfo() {
                view.hideProgress();
                view.showDispoInfoError();
            }
        };

        // The session token comes from the caller here, not from
        // Repository.getInstance().getSessionToken() as some other flows use.
        Repository.getInstance().getDispoInfo2(req, view.getViewContext(), sessionToken);
    }

    /**
     * Works like authorizeRequest but goes through the CU endpoint, getDispoInfoCU2, and shows its
     * result with showDispoInfoCU. Errors reuse the same showDispoInfoError as the non-CU path.
     */
    @Override
    public void rejectRequest(final String trxid, String sessionToken) {
        view.showProgress();
        RequestGetDispoInfoCU req = new RequestGetDispoInfoCU();
        RequestGetDispoInfoCUPayload payload = new RequestGetDispoInfoCUPayload();
        payload.setTrxid(trxid);
        req.setPayload(payload);

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseGetDispoInfoCU res) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleResponseGetDispoInfoCU(res);
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleResponseGetDispoInfoCU(res);
                            }
                        });
                    }
                }
            }

            private void handleResponseGetDispoInfoCU(ResponseGetDispoInfoCU res) {
                view.hideProgress();
                view.showDispoInfoCU(res);
            }

            @DebugLog
            public void onEventMainThread(ErrorGetDispoInfoCU errore) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleErrorGetDispoInfoCU();
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleErrorGetDispoInfoCU();
                            }
                        });
                    }
                }
            }

            private void handleErrorGetDispoInfoCU() {
                view.hideProgress();
                view.showDispoInfoError();
            }
        };

        Repository.getInstance().getDispoInfoCU2(req, view.getViewContext(), sessionToken);
    }

    /**
     * Sends the OTP check for a push request. The flags pick the endpoint in priority order:
     * toUse_CU first, then toUse_Gen, then the plain check. For example, toUse_CU=true with
     * toUse_Gen=true still goes to checkOtpMobileCu. The one listener below waits for
     * ResponseCheckOtpMobile or ErrorCheckOtpMobile whichever endpoint is used.
     */
    @Override
    public void authorizeWithNote(final String trxid, String auth_token, final boolean toUse_CU, boolean toUse_Gen, final boolean touch, String sessionToken) {

        view.showProgress();
        RequestCheckOtpMobile requestCheckOtpMobile = new RequestCheckOtpMobile();
        RequestCheckOtpMobilePayload requestCheckOtpMobilePayload = new RequestCheckOtpMobilePayload();
        requestCheckOtpMobilePayload.setOtp(auth_token);
        // The auth type is the literal "TOUCH" when touch is true and "PIN" otherwise; the Gen
        // payload below is set the same way.
        requestCheckOtpMobilePayload.setAuthType(touch ? "TOUCH" : "PIN");
        requestCheckOtpMobilePayload.setTrxid(trxid);


        requestCheckOtpMobile.setPayload(requestCheckOtpMobilePayload);

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseCheckOtpMobile checkOtpMobile) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleResponseCheckOtpMobile();
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleResponseCheckOtpMobile();
                            }
                        });
                    }
                }
            }

            private void handleResponseCheckOtpMobile(){
                view.hideProgress();
                // Success and error end identically, hiding progress and then calling
                // setProgressVisible with the caller's touch flag.
                view.setProgressVisible(touch);
            }

            @DebugLog
            public void onEventMainThread(ErrorCheckOtpMobile error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleErrorCheckOtpMobile();
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleErrorCheckOtpMobile();
                            }
                        });
                    }
                }
            }

            private void handleErrorCheckOtpMobile(){
                view.hideProgress();
                view.setProgressVisible(touch);
            }
        };

        if (toUse_CU)
            Repository.getInstance().checkOtpMobileCu(requestCheckOtpMobile, sessionToken);
        else if (toUse_Gen) {

                // The Gen endpoint takes its own request type, which carries the fixed app code
                // "MER" along with the same otp, auth type and trxid as the plain payload.
                RequestCheckOtpMobileGen requestCheckOtpMobileGen = new RequestCheckOtpMobileGen();
                RequestCheckOtpMobileGenPayload requestCheckOtpMobileGenPayload = new RequestCheckOtpMobileGenPayload();
                requestCheckOtpMobileGenPayload.setCodiceApp("MER");
                requestCheckOtpMobileGenPayload.setTrxid(trxid);
                requestCheckOtpMobileGenPayload.setOtp(auth_token);
                requestCheckOtpMobileGenPayload.setAuthType(touch ? "TOUCH" : "PIN");
                requestCheckOtpMobileGenPayload.setTrxid(trxid);


                requestCheckOtpMobileGen.setPayload(requestCheckOtpMobileGenPayload);

                Repository.getInstance().checkOtpMobileGen(requestCheckOtpMobileGen, sessionToken);

        } else
            Repository.getInstance().checkOtpMobile(requestCheckOtpMobile, sessionToken);

    }

    /**
     * Sends the OTP check, with a PIN variant, and picks the route in the order CU, Gen, PIN, then
     * plain. Each route creates its listener before sending. Only the PIN route uses
     * handlePinCheck, which can go on to mark the operation complete or start geolocation polling.
     * The other routes only reset progress. For example, rejectOperation passes toUse_CU=false,
     * toUse_Gen=false and toUse_PIN=true, so it takes the PIN route, and its null sessionToken is
     * never read.
     */
    public void confirmOtpByMode(String trxid, String auth_token, final boolean touch, String pin, boolean toUse_CU, boolean toUse_Gen, String sessionToken, boolean toUse_PIN, final boolean isStatic, final boolean isSito) {
        view.showProgress();

        if (toUse_CU) {
            listenCheckOtpMobile(touch);
            RequestCheckOtpMobile requestCheckOtpMobile = new RequestCheckOtpMobile();
            RequestCheckOtpMobilePayload requestCheckOtpMobilePayload = new RequestCheckOtpMobilePayload();
            requestCheckOtpMobilePayload.setOtp(auth_token);
            requestCheckOtpMobilePayload.setAuthType(touch ? "TOUCH" : "PIN");
            requestCheckOtpMobilePayload.setTrxid(trxid);

            requestCheckOtpMobile.setPayload(requestCheckOtpMobilePayload);

            Repository.getInstance().checkOtpMobileCu(requestCheckOtpMobile, sessionToken);
        } else if (toUse_Gen) {
            listenCheckOtpMobile(touch);
            RequestCheckOtpMobileGen requestCheckOtpMobileGen = new RequestCheckOtpMobileGen();
            RequestCheckOtpMobileGenPayload requestCheckOtpMobileGenPayload = new RequestCheckOtpMobileGenPayload();
            requestCheckOtpMobileGenPayload.setCodiceApp("MER");
            requestCheckOtpMobileGenPayload.setTrxid(trxid);
            requestCheckOtpMobileGenPayload.setOtp(auth_token);
            requestCheckOtpMobileGenPayload.setAuthType(touch ? "TOUCH" : "PIN");
            requestCheckOtpMobileGenPayload.setTrxid(trxid);

            requestCheckOtpMobileGen.setPayload(requestCheckOtpMobileGenPayload);

            Repository.getInstance().checkOtpMobileGen(requestCheckOtpMobileGen, sessionToken);
        } else if (toUse_PIN) {
            // The PIN route ignores the sessionToken argument and the touch flag when sending. It
            // always sends auth type "PIN", puts the raw pin in the payload, and takes the token
            // from Repository.getInstance().getSessionToken().
            handlePinCheck(touch, isStatic, isSito, trxid);

            RequestCheckOtpMobilePin requestCheckOtpMobile = new RequestCheckOtpMobilePin();
            RequestCheckOtpMobilePinPayload requestCheckOtpMobilePayload = new RequestCheckOtpMobilePinPayload();
            requestCheckOtpMobilePayload.setOtp(auth_token);
            requestCheckOtpMobilePayload.setAuthType("PIN");
            requestCheckOtpMobilePayload.setTrxid(trxid);
            requestCheckOtpMobilePayload.setPin(pin);

            requestCheckOtpMobile.setPayload(requestCheckOtpMobilePayload);

            Repository.getInstance().checkOtpMobilePin(requestCheckOtpMobile, Repository.getInstance().getSessionToken());
        } else {
            listenCheckOtpMobile(touch);

            RequestCheckOtpMobile requestCheckOtpMobile = new RequestCheckOtpMobile();
            RequestCheckOtpMobilePayload requestCheckOtpMobilePayload = new RequestCheckOtpMobilePayload();
            requestCheckOtpMobilePayload.setOtp(auth_token);
            requestCheckOtpMobilePayload.setAuthType(touch ? "TOUCH" : "PIN");
            requestCheckOtpMobilePayload.setTrxid(trxid);

            requestCheckOtpMobile.setPayload(requestCheckOtpMobilePayload);

            Repository.getInstance().checkOtpMobile(requestCheckOtpMobile, sessionToken);
        }
    }

    /**
     * Listens for the PIN check result. On success, a static operation is marked complete in
     * PendingOperationManager and the buttons are updated. A non-static one goes on to
     * pollOperationGeoloc, which then owns the progress indicator until it finishes. On error the
     * operation is left pending and only the progress state is reset from touch.
     */
    private void handlePinCheck(final boolean touch, final boolean isStatic, final boolean isSito, final String trxid){
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseCheckOtpMobilePin checkOtpMobile) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (!isDestroyed()) {
                        // completeOperation runs before the resumed check, so the pending
                        // operation is cleared at once even if the view update has to wait for
                        // resume.
                        if (isStatic) {
                            PendingOperationManager.getInstance().completeOperation(trxid);
                            if(isResumed()) {
                                handleResponseStaticCheckOtpMobilePin();
                            }
                            else{
                                runWhenResumed(new Runnable(){
                                    @Override
                                    public void run(){
                                        handleResponseStaticCheckOtpMobilePin();
                                    }
                                });
                            }
                        } else {
                            // Progress is left showing here, because the polling listener hides it
                            // when the geolocation update succeeds or gives up.
                            pollOperationGeoloc(trxid, isSito);
                        }
                    }
                }
            }

            private void handleResponseStaticCheckOtpMobilePin(){
                view.hideProgress();
                view.setButtonsState(isStatic, isSito);
            }

            @DebugLog
            public void onEventMainThread(ErrorCheckOtpMobilePin error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleErrorCheckOtpMobilePin();
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleErrorCheckOtpMobilePin();
                            }
                        });
                    }
                }
            }

            private void handleErrorCheckOtpMobilePin(){
                view.hideProgress();
                view.setProgressVisible(touch);
            }
        };
    }


    /**
     * Registers a one-shot listener for the plain OTP check result. Response and error both go to
     * the same handler, so either outcome hides progress and then calls setProgressVisible(touch).
     */
    private void listenCheckOtpMobile(final boolean touch){
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseCheckOtpMobile checkOtpMobile) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleResponseCheckOtpMobile();
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleResponseCheckOtpMobile();
                            }
                        });
                    }
                }
            }

            private void handleResponseCheckOtpMobile(){
                view.hideProgress();
                view.setProgressVisible(touch);
            }

            @DebugLog
            public void onEventMainThread(ErrorCheckOtpMobile error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleResponseCheckOtpMobile();
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleResponseCheckOtpMobile();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Cancels the push request for trxid via annullaPush2. Both the response and the error lead to
     * onPushCancelled, so the list refreshes whatever the server answered.
     */
    @Override
    public void cancelRequest(String trxid, String sessionToken) {
        view.showProgress();
        RequestAnnullaPush request = new RequestAnnullaPush();
        RequestAnnullaPushPayload payload = new RequestAnnullaPushPayload();
        payload.setTrxid(trxid);
        request.setPayload(payload);

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseAnnullaPush res) {
                eventBus.unregister(this);
                onPushCancelled();
            }

            @DebugLog
            public void onEventMainThread(ErrorAnnullaPush error) {
                eventBus.unregister(this);
                onPushCancelled();
            }
        };

        Repository.getInstance().annullaPush2(request, sessionToken);
    }

    /**
     * Shared completion for cancelRequest. It hides progress and reloads the list, or defers both
     * until resume, and does nothing once destroyed.
     */
    private void onPushCancelled(){
        if (!isDestroyed()) {
            if(isResumed()) {
                view.hideProgress();
                view.refreshList();
            }
            else{
                runWhenResumed(new Runnable(){
                    @Override
                    public void run(){
                        view.hideProgress();
                        view.refreshList();
                    }
                });
            }
        }
    }

    /**
     * Validates the signed OTP for trxid and ignores any caller session token, using the one held
     * by Repository. On success, a static operation is completed and the buttons are updated. A
     * dynamic one starts pollOperationGeoloc, keeping progress visible. On error the operation is
     * still completed, and the view switches to setOptionsState with the same static and sito
     * flags.
     */
    @Override
    public void authorizeWithOptions(final String trxid, String auth_token, final boolean touch, final boolean isStatic, final boolean isSito) {
        view.showProgress();
        RequestValidateOtpMobile request = new RequestValidateOtpMobile();
        RequestValidateOtpMobilePayload payload = new RequestValidateOtpMobilePayload();
        payload.setTrxid(trxid);
        payload.setOtp(auth_token);
        payload.setAuthType(touch? "TOUCH" : "PIN");
        request.setPayload(payload);

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseValidateOtpMobile res) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // isStatic is decided by the caller; confirmOperation takes it from
                    // operation.isMsgStatic().
                    if (isStatic) {
                        PendingOperationManager.getInstance().completeOperation(trxid);
                        if(isResumed()) {
                            handleResponseStaticValidateOtpMobile();
                        }
                        else{
                            runWhenResumed(new Runnable(){
                                @Override
                                public void run(){
                                    handleResponseStaticValidateOtpMobile();
                                }
                            });
                        }
                    } else
                        pollOperationGeoloc(trxid, isSito);

                }
            }

            private void handleResponseStaticValidateOtpMobile() {
                view.hideProgress();
                view.setButtonsState(isStatic, isSito);
            }

            @DebugLog
            public void onEventMainThread(ErrorValidateOtpMobile error) {
                eventBus.unregister(this);
                // This call comes before the destroyed check, so on error the pending operation is
                // cleared even if the presenter is already destroyed. On the success path it only
                // runs when the presenter is not destroyed.
                PendingOperationManager.getInstance().completeOperation(trxid);
                if (!isDestroyed()) {
                    if(isResumed()) {
                        handleResponseDynamicValidateOtpMobile();
                    }
                    else{
                        runWhenResumed(new Runnable(){
                            @Override
                            public void run(){
                                handleResponseDynamicValidateOtpMobile();
                            }
                        });
                    }
                }
            }

            private void handleResponseDynamicValidateOtpMobile() {
                view.hideProgress();
                view.setOptionsState(isStatic, isSito);
            }
        };

        Repository.getInstance().validateOtpMobile2(request, Repository.getInstance().getSessionToken());
    }

    // Resends the geolocation update up to 5 times, 3 seconds apart, until the operation row is found.
    private void pollOperationGeoloc(String trxid, final boolean isSito){
        RequestAggiornaOperazioneGeoloc request = new RequestAggiornaOperazioneGeoloc();
        RequestAggiornaOperazioneGeolocPayload payload = new RequestAggiornaOperazioneGeolocPayload();
        payload.setIdOpSicurezza(trxid);
        payload.setNomeDevice(AndroidUtils.getDeviceName());
        payload.setModalitaGenerazioneOTPSW("Online");
        request.setPayload(payload);
        RequestAggiornaOperazioneGeoloc finalRequest1 = request;
        new BusNetworkListener(this, eventBus) {
            // A no-argument Handler binds to the looper of the thread that builds it. This method
            // is reached from main-thread event handlers, so the delayed resends run on the main
            // thread.
            private Handler postHandler = new Handler();
            // Shared by the not-found and error handlers, so both kinds of failure count toward
            // one limit.
            private int retryCount = 0;

            @DebugLog
            public void onEventMainThread(ResponseAggiornaOperazioneGeoloc res) {
                // Only a response whose payload reports the row as found ends the polling with
                // success; any other response counts as a failed attempt.
                if(res.getPayload().isRigaTrovata()) {
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        PendingOperationManager.getInstance().completeOperation(trxid);
                        if(isResumed()) {
                            handleResponseAggiornaOperazioneGeoloc();
                        }
                        else{
                            runWhenResumed(new Runnable(){
                                @Override
                                public void run(){
                                    handleResponseAggiornaOperazioneGeoloc();
                                }
                            });
                        }
                    }
                }
                else{
                    // Retries are counted after the first send. Responses arriving with retryCount
                    // 0 to 4 each schedule one resend, so at most six requests go out. For
                    // example, two errors and three not-found answers use up all five retries, and
                    // the sixth failed answer lands in the else branch.
                    if (retryCount < 5) {
                        postHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendGeolocation(finalRequest1);
                            }
                        }, 3000);
                        retryCount++;
                    } else {
                        // Once retries are exhausted the listener leaves the bus and the operation
                        // is completed anyway, before the destroyed check. The view then shows the
                        // failure state.
                        eventBus.unregister(this);
                        PendingOperationManager.getInstance().completeOperation(trxid);
                        if (!isDestroyed()) {
                            if(isResumed()) {
                                handleErrorAggiornaOperazioneGeoloc();
                            }
                            else{
                                runWhenResumed(new Runnable(){
                                    @Override
                                    public void run(){
                                        handleErrorAggiornaOperazioneGeoloc();
                                    }
                                });
                            }
                        }
                    }
                }
            }

            private void handleResponseAggiornaOperazioneGeoloc(){
                view.hideProgress();
                // Passes false for isStatic, because this path is only reached for non-static
                // operations.
                view.setButtonsState(false, isSito);
            }

            @DebugLog
            public void onEventMainThread(ErrorAggiornaOperazioneGeoloc errore) {
                // Same limit and delay as the not-found branch, since transport errors and
                // not-found answers share retryCount.
                if (retryCount < 5) {
                    postHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendGeolocation(finalRequest1);
                        }
                    }, 3000);
                    retryCount++;
                } else {
                    eventBus.unregister(this);
                    PendingOperationManager.getInstance().completeOperation(trxid);
                    if (!isDestroyed()) {
                        if(isResumed()) {
                            handleErrorAggiornaOperazioneGeoloc();
                        }
                        else{
                            runWhenResumed(new Runnable(){
                                @Override
                                public void run(){
                                    handleErrorAggiornaOperazioneGeoloc();
                                }
                            });
                        }
                    }
                }
            }

            // On failure the view only re-enables confirmation according to isSito, instead of
            // updating the button state as on success.
            private void handleErrorAggiornaOperazioneGeoloc(){
                view.hideProgress();
                view.setConfirmEnabled(isSito);
            }
        };

        sendGeolocation(request);
    }

    /**
     * Reads the view's current location on every attempt, including delayed resends. With no
     * location the plain update goes out with the Repository session token. With a location the
     * address-aware variant gets the view context, the request and the location.
     */
    private void sendGeolocation(RequestAggiornaOperazioneGeoloc request){
        Location location = view.getCurrentLocation();
        if(location == null){
            Repository.getInstance().aggiornaOperazioneGeoloc2(Repository.getInstance().getSessionToken(), request);
        }
        else{
            Repository.getInstance().aggiornaGeolocWithAddress(view.getViewContext(), request, location);
        }
    }

    /**
     * True only when a stored token exists and is non-empty. For example, an empty string gives
     * false, and so does a null.
     */
    @Override
    public boolean isAuthRequired(){
        String authToken = Repository.getInstance().getStoredToken2(this.view.getViewContext());
        return authToken != null && !authToken.isEmpty();
    }

    /**
     * The error path runs when authRequired is true, or when fingerprint is enabled on the device
     * and isAuthRequired finds a stored token. Otherwise the touch accounts are deleted from
     * otpManager, the stored fingerprint setting is cleared to null, the screen is finished and
     * the fields are cleared. For example, authRequired=true always shows the error whatever the
     * device settings.
     */
    @Override
    public void toggleAuthorization(String authToken, boolean authRequired) {
        LogUtils.logInfo("ConfermaSmartAuthenticationPresenter", "checkImpostazioniDevice called");
        if ((AndroidUtils.isFingerprintEnabled(this.view.getViewContext()) && isAuthRequired()) || authRequired) {
            LogUtils.logInfo("ConfermaSmartAuthenticationPresenter", "fingerprint enabled");
            view.showError();
        } else {
            LogUtils.logInfo("ConfermaSmartAuthenticationPresenter", "fingerprint disabled");
            otpManager.deleteTouchAccounts();
            Repository.getInstance().setFingerprintTouch(this.view.getViewContext(), null);
            view.finishScreen();
            view.clearFields();
        }
    }

    @Override
    public void confirmAuth(){
        // Clears the HTTP client's cookies before the check, so the request below goes out without
        // cookies left from earlier calls. The cookie jar is cast to CookieHandler to reach
        // clearCookies.
        CookieHandler.class.cast(NetworkConfigurator.getInstance().getClient().cookieJar()).clearCookies();
        String ricordami = Repository.getInstance().getAccessTokenFirstLevel(view.getViewContext());
        // With no stored first-level access token nothing is sent and no progress is shown, so the
        // method returns silently.
        if(ricordami != null){
            view.showProgress();
            RequestCheckRicordami request = new RequestCheckRicordami();
            PayloadCheckRicordami payloadCheckRicordami = new PayloadCheckRicordami();
            // The payload carries client id and secret fields, the device id, the stored
            // first-level token as the ricordami value, and the value returned by
            // readEighteenthValue as abi.
            payloadCheckRicordami.setClientId("YOUR_CLIENT_ID");
            payloadCheckRicordami.setClientSecret("YOUR_CLIENT_SECRET");
            payloadCheckRicordami.setDeviceId(AndroidUtils.getDeviceId(view.getViewContext()));
            payloadCheckRicordami.setRicordami(ricordami);
            payloadCheckRicordami.setAbi(Repository.getInstance().readEighteenthValue(view.getViewContext()));
            request.setPayload(payloadCheckRicordami);

            new BusNetworkListener(this, eventBus){

                @DebugLog
                public void onEventMainThread(final ResponseCheckRicordami response) {
                    eventBus.unregister(this);
                    if(!isDestroyed()){
                        if(isResumed()){
                            handleRicordamiResponse(response);
                        }
                        else{
                            runWhenResumed(new Runnable(){
                                @Override
                                public void run() {
                                    handleRicordamiResponse(response);
                                }
                            });
                        }
                    }
                }

                private void handleRicordamiResponse(ResponseCheckRicordami response){
                    view.hideProgress();
                    view.showCheckRicordami(response);
                }

                @DebugLog
                public void onEventMainThread(ErrorCheckRicordami error) {
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if(isResumed()) {
                            refreshAfterError();
                        }
                        else{
                            runWhenResumed(new Runnable(){
                                @Override
                                public void run(){
                                    refreshAfterError();
                                }
                            });
                        }
                    }
                }

                private void refreshAfterError(){
                    view.hideProgress();
                    view.showCheckRicordamiError();
                }
            };

            // Unlike most calls here, checkRicordami is given no session token or context, only
            // the request.
            Repository.getInstance().checkRicordami(request);

        }
    }

    /**
     * Signs the PIN with the operation id through otpManager, then validates it with touch=false.
     * The sito flag is true only when the payload's CANALE entry equals "sito" exactly. Writing
     * "sito".equals(...) turns a missing or null CANALE into false instead of an exception.
     */
    @Override
    public void confirmOperation(String auth_pin, final PendingOperation operation) {
        String authToken = this.otpManager.generatePinSignature(auth_pin, operation.getId());
        authorizeWithOptions(operation.getId(), authToken, false, operation.isMsgStatic(), "sito".equals(operation.getPayload().get("CANALE")));
    }

    /**
     * Signs the PIN with the push's transaction id, then sends it through authorizeWithNote as a
     * PIN check (touch=false). The authToken argument is forwarded as that method's session token.
     */
    @Override
    public void confirmPushAuth(String smartAuthenticationPin, PushNotification pushNotification, String authToken, boolean toUseCu, boolean toUseGen) {
        String token = this.otpManager.generatePinSignature(smartAuthenticationPin, pushNotification.getData().getTransactionId());
        authorizeWithNote(pushNotification.getData().getTransactionId(), token, toUseCu, toUseGen, false, authToken);
    }

    /**
     * Signs the PIN with the operation id and calls confirmOtpByMode with toUse_PIN=true and both
     * CU and Gen off, so the PIN route is taken. That route sends the raw PIN alongside the
     * signature and uses the Repository session token, which is why null is passed for
     * sessionToken.
     */
    @Override
    public void rejectOperation(String smartAuthenticationPin, final PendingOperation operation) {
        String authToken = this.otpManager.generatePinSignature(smartAuthenticationPin, operation.getId());
        confirmOtpByMode(operation.getId(), authToken, false, smartAuthenticationPin, false, false, null, true, operation.isMsgStatic(), "sito".equals(operation.getPayload().get("CANALE")));
    }
}
