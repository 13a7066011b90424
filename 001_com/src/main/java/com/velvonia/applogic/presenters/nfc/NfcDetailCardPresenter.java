/*
 * Adds locking and unlocking of cards to the profile check. lockCards sends one request and shows
 * its result. Unlocking takes two steps: unlockCards runs a simulation, and when its tech payload
 * asks for an OTP, the response is kept in pendingSimulation and the OTP helper's device check
 * starts. When the helper reports an OTP through onOtpResult, executeUnlockCard sends the stored
 * simulation with that OTP. stopLoading and onReload update the view at once when resumed, defer
 * through runWhenResumed otherwise, and do nothing once destroyed.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.nfc.NfcDetailCardContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.lockunlockcard.UnlockCardSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.CardLockUnlock;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.ResponseLockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.ResponseUnlockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.simulation.ResponseLockUnlockCardNfcSimulation;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

public class NfcDetailCardPresenter extends NfcCheckProfilePresenter implements NfcDetailCardContracts.ActionsListener {

    private static final String TAG = NfcDetailCardPresenter.class.getSimpleName();

    private NfcDetailCardContracts.View detailCardView;
    private Repository repository = Repository.getInstance();
    /**
     * Set only by a simulation response that requires an OTP, and cleared after a successful
     * unlock execution. executeUnlockCard sends whatever value it holds at that moment.
     */
    private ResponseLockUnlockCardNfcSimulation pendingSimulation = null;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.detailCardView = (NfcDetailCardContracts.View) view;
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        // Unlike the parent, passes this presenter as the third helper argument.
        return new NfcOtpHelper(this, ((Fragment)detailCardView).getActivity(), this, detailCardView);
    }

    @Override
    public void lockCards(MobileDeviceInfo mobileDeviceInfo, ArrayList<CardLockUnlock> cards) {

        LogUtils.logInfo(TAG, "executeLockCardRequest");
        detailCardView.showLoading();
        // An ErrorNetwork returns the view to the card detail instead of showing an error.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseLockCards responseLockCards) {
                LogUtils.logInfo(TAG, "onEventMainThread(ResponseLockCards responseLockCards)");
                eventBus.unregister(this);
                detailCardView.hideLoading();
                detailCardView.showLockCardsResult(responseLockCards);
            }

            @DebugLog
            public void onEventMainThread(ErrorNetwork error) {
                LogUtils.logInfo(TAG, "onEventMainThread(ErrorNetwork errorNetwork)");
                eventBus.unregister(this);
                detailCardView.hideLoading();
                detailCardView.showCardDetail();
            }
        };
        repository.lockCards(detailCardView.getContext(), mobileDeviceInfo, cards);
    }

    @Override
    public void unlockCards(MobileDeviceInfo mobileDeviceInfo, ArrayList<CardLockUnlock> cards) {
        LogUtils.logInfo(TAG, "executeUnlockCardSimulationRequest");
        detailCardView.showLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseLockUnlockCardNfcSimulation responseSimulation) {
                eventBus.unregister(this);
                detailCardView.hideLoading();

                // A null response, a missing tech payload or isOTP false all return to the card
                // detail, and pendingSimulation keeps its previous value.
                if(responseSimulation != null &&
                        responseSimulation.getTechPayload() != null &&
                            responseSimulation.getTechPayload().isOTP()) {

                    pendingSimulation = responseSimulation;
                    getOtpHelper().checkImpostazioniDevice();
                } else {
                    detailCardView.showCardDetail();
                }
            }

            @DebugLog
            public void onEventMainThread(UnlockCardSimulationErrorNetwork error) {
                eventBus.unregister(this);
                detailCardView.hideLoading();
                detailCardView.showUnlockSimulationError(error);
            }
        };
        repository.unlockCardsSimulation(detailCardView.getContext(), mobileDeviceInfo, cards);
    }

    @Override
    public void onOtpResult(String otp, boolean otpBypassed) {
        LogUtils.logInfo(TAG, "onOtpInserted");
        // Forwards the OTP as the token, together with the helper's auth type.
        executeUnlockCard(otp, getOtpHelper().getAuthType());
    }

    @Override
    public void onOtpCancelled() {

    }

    public void executeUnlockCard(String otpToken, String otpFilename) {
        LogUtils.logInfo(TAG, "executeUnlockCardExecutionRequest");
        detailCardView.showLoading();
        // The view and the OTP helper both show progress. On success the OTP fragment is
        // dismissed. An ErrorNetwork goes to the helper, and pendingSimulation is not cleared in
        // that case.
        getOtpHelper().showProgress();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseUnlockCards responseUnlockCards) {
                pendingSimulation = null;
                eventBus.unregister(this);
                detailCardView.hideLoading();
                getOtpHelper().dismissOtpFragment();
                detailCardView.showUnlockCardsResult(responseUnlockCards);
            }

            @DebugLog
            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                detailCardView.hideLoading();
                getOtpHelper().handleErrorNetwork(error);
            }
        };
        repository.unlockCardsExecution(detailCardView.getContext(), pendingSimulation, otpToken, getOtpHelper().getAuthType());
    }

    @Override
    public void stopLoading(boolean givesVisualFeedback) {
        if (!isDestroyed()) {
            if (isResumed()) {
                detailCardView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        detailCardView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                detailCardView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        detailCardView.showRetry();
                    }
                });
            }
        }
    }

}
