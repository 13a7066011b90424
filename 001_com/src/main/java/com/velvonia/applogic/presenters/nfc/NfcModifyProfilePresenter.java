/*
 * Runs a modify-cards flow for device info and a card request list supplied by the caller.
 * simulateModifyCards sets modifyType and sends a simulation. If the reply needs OTP, the OTP
 * helper's device check starts and the reply is kept; otherwise the profile screen is shown and
 * the type cleared. onOtpResult dispatches on modifyType, so an OTP result triggers
 * executeModifyCards only while a card modification is pending. Any execution reply clears both
 * modifyType and simulation before showing the result or the profile screen.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.nfc.NfcModifyProfileContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.nfc.errors.ModifyHceCardsExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ModifyHceCardsSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.CardRequestModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.ResponseModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.simulation.ResponseModifyHceCardNfcSimulation;
import com.velvonia.presentation.fragment.nfc.NfcModifyProfileFragment;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

public class NfcModifyProfilePresenter extends NfcCheckProfilePresenter implements NfcModifyProfileContracts.ActionsListener {

    private static final String logTag = NfcModifyProfileFragment.class.getSimpleName();
    private NfcModifyProfileContracts.View view;

    private ResponseModifyHceCardNfcSimulation simulation = null;
    /**
     * Marks which operation an incoming OTP result belongs to; null means none is pending. It is
     * set by simulateModifyCards and cleared by a non-OTP or failed simulation, any execution
     * reply, and cancel.
     */
    private NfcModifyType modifyType = null;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (NfcModifyProfileContracts.View) view;
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        return new NfcOtpHelper(this, ((Fragment) view).getActivity(), this, view);
    }

    public void simulateModifyCards(MobileDeviceInfo mobileDeviceInfo, ArrayList<CardRequestModifyHceCards> list) {
        view.showLoading();
        // Set before the request so an OTP result arriving later is routed to executeModifyCards.
        modifyType = NfcModifyType.MODIFY_CARDS;
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyHceCardNfcSimulation responseModifyHceCardsSimulation) {
                eventBus.unregister(this);
                view.hideLoading();
                // When OTP is required the helper starts its device check and the reply is kept
                // for execution.
                if (responseModifyHceCardsSimulation.getTechPayload().isOTP()) {
                    getOtpHelper().checkImpostazioniDevice();
                    simulation = responseModifyHceCardsSimulation;
                } else {
                    view.showModifyProfile();
                    modifyType = null;
                }
            }

            @DebugLog
            public void onEventMainThread(ModifyHceCardsSimulationErrorNetwork modifyHceCardsSimulationErrorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();
                // A simulation network error falls back to the profile screen rather than an error
                // message, and cancels the pending type.
                view.showModifyProfile();
                modifyType = null;
            }

        };
        Repository.getInstance().modifyHceCardsSimulation(view.getContext(), mobileDeviceInfo, list);
    }

    public void executeModifyCards(String otp, String otpStatus) {
        view.showLoading();
        getOtpHelper().showProgress();
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyHceCards responseModifyHceCards) {
                // Both values are cleared as soon as any reply arrives, so a retry must start
                // again from simulateModifyCards.
                modifyType = null;
                simulation = null;
                eventBus.unregister(this);
                getOtpHelper().dismissOtpFragment();
                view.hideLoading();
                // Only an exact "OK" exit code shows the result; anything else returns to the
                // profile screen.
                if ("OK".equals(responseModifyHceCards.getExitCode())) {
                    view.showModifyProfileResult(responseModifyHceCards);
                } else {
                    view.showModifyProfile();
                }
            }

            @DebugLog
            public void onEventMainThread(ModifyHceCardsExecutionErrorNetwork modifyHceCardsExecutionErrorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();
                // On a network error modifyType and simulation are kept, so a new OTP result
                // resends the same simulation.
                getOtpHelper().handleErrorNetwork(modifyHceCardsExecutionErrorNetwork);
            }

        };
        Repository.getInstance().executeModifyHceCards(view.getContext(), simulation, otp, getOtpHelper().getAuthType());
    }

    //region ActionsListener
    @Override
    public void onOtpResult(String result, boolean silent) {
        LogUtils.logInfo(logTag, "onOtpInserted");
        try {
            // Switching on a null modifyType throws NullPointerException, which the catch below
            // logs as a warning. For example, an OTP result after cancel executes nothing.
            switch (modifyType) {
                case MODIFY_CARDS:
                    executeModifyCards(result, getOtpHelper().getAuthType());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.logWarningWithError(logTag, "Errore: " + e.getMessage(), e);
        }
    }

    @Override
    public void onOtpCancelled() {
        // The parent's cancel handling runs first, then the pending operation and simulation are
        // dropped.
        super.onOtpCancelled();
        view.hideLoading();
        modifyType = null;
        simulation = null;
    }

    @Override
    public void stopLoading(boolean animate) {
        if (isDestroyed()) return;
        if (isResumed()) {
            // Always passes false, ignoring animate, and defers the call until resume when needed.
            view.setLoading(false);
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onReload() {
        if (isDestroyed()) return;
        if (isResumed()) {
            view.showRetry();
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.showRetry();
                }
            });
        }
    }
    //endregion

    private enum NfcModifyType {
        MODIFY_CARDS
    }
}
