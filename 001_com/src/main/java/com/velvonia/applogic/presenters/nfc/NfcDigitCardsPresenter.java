/*
 * Saves a card together with a PIN in two steps. saveDigitCard sends a simulation request for a
 * one-card list and waits on the event bus for the reply. If the reply's tech payload asks for
 * OTP, the reply is kept in simulation and the OTP helper starts its device check; otherwise the
 * view is told there is no profile. When the helper delivers an OTP, onOtpResult calls
 * executeModifyHceCards, which sends the kept simulation and shows either the result or a failure.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.SecurityUtil;

import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.nfc.NfcDigitCardsContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.nfc.errors.ModifyHceCardsExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ModifyHceCardsSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.CardRequestModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.ResponseModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.simulation.ResponseModifyHceCardNfcSimulation;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

public class NfcDigitCardsPresenter extends NfcCheckProfilePresenter implements NfcDigitCardsContracts.ActionsListener {

    private static final String logTag = NfcDigitCardsPresenter.class.getSimpleName();
    private NfcDigitCardsContracts.View view;

    /**
     * Simulation reply that asked for OTP, stored by the simulation handler and sent by
     * executeModifyHceCards. That method therefore needs a successful saveDigitCard first. It is
     * cleared on cancel and after a failed execution.
     */
    private ResponseModifyHceCardNfcSimulation simulation = null;

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException for any view that does not implement
        // NfcDigitCardsContracts.View.
        this.view = (NfcDigitCardsContracts.View) view;
        super.attachView(view);
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        // The view is also cast to a support Fragment to reach its activity, so the attached view
        // must be a fragment.
        return new NfcOtpHelper(this, ((Fragment) view).getActivity(), this, view);
    }

    //region ActionsListener
    @Override
    public void onOtpCancelled() {
        LogUtils.logInfo(logTag, "onOpCancelled");
        // Dropping the stored simulation means a later execution cannot send a reply from an
        // abandoned attempt.
        simulation = null;
        view.onCheckFragmentDismissed();
    }

    @Override
    public void onOtpResult(String result, boolean otpInfoExpired) {
        LogUtils.logInfo(logTag, "onOtpInserted");
        executeModifyHceCards(result, getOtpHelper().getAuthType());
    }

    @Override
    public void stopLoading(boolean animate) {
        // Does nothing once destroyed. When not resumed, the update is queued with runWhenResumed
        // instead of touching the view. It always passes false, whatever animate is.
        if (isDestroyed()) return;
        if (isResumed()) {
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

    //region NfcDigitCardsContracts.ActionsListener
    @Override
    public void saveDigitCard(CarteDetail card, String pin) {
        LogUtils.logDebug(logTag, "executeModifyHceCardsRequestSimulation");

        // Loading is shown before the request; each handler and the catch below hide it.
        view.showLoading();

        BusNetworkListener listener = new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyHceCardNfcSimulation responseModifyHceCardsSimulation) {
                // Unregistering first makes this listener handle only one reply.
                eventBus.unregister(this);
                view.hideLoading();
                // The null check means a reply with no tech payload is treated like one that needs
                // no OTP and ends in showNoProfile.
                if (responseModifyHceCardsSimulation.getTechPayload() != null && responseModifyHceCardsSimulation.getTechPayload().isOTP()) {
                    simulation = responseModifyHceCardsSimulation;
                    getOtpHelper().checkImpostazioniDevice();
                } else {
                    view.showNoProfile();
                }
            }

            @DebugLog
            public void onEventMainThread(ModifyHceCardsSimulationErrorNetwork modifyHceCardsSimulationErrorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();
                view.onGenericError();
            }

        };
        try {
            // The request always carries a single card built from the given card and PIN.
            ArrayList<CardRequestModifyHceCards> list = new ArrayList<>();
            CardRequestModifyHceCards request = new CardRequestModifyHceCards(card, pin);
            list.add(request);
            Repository.getInstance().modifyHceCardsSimulation(view.getContext(),
                    SecurityUtil.getInstance().getDeviceInfo(view.getContext()),
                    list);
        } catch (Exception e) {
            LogUtils.logDebug(logTag, "executeModifyHceCardsRequestSimulation error");
            eventBus.unregister(listener);
            view.hideLoading();
        }

    }

    public void executeModifyHceCards(String otp, String eOtp) {
        LogUtils.logDebug(logTag, "executeModifyHceCardsRequestExecution");
        view.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyHceCards responseModifyHceCards) {
                LogUtils.logDebug(logTag, "onEventMainThread(ResponseModifyHceCards responseModifyHceCards)");
                eventBus.unregister(this);
                view.hideLoading();

                // Any one condition marks failure: a null response, an exit code other than "OK",
                // a missing payload or result, or response code "RC999". Comparing from the
                // literal also handles null codes. For example, exit code "OK" with code "RC999"
                // still fails.
                boolean showError = responseModifyHceCards == null ||
                        !"OK".equals(responseModifyHceCards.getExitCode()) ||
                        responseModifyHceCards.getPayload() == null ||
                        responseModifyHceCards.getPayload().getResponseResult() == null ||
                        "RC999".equals(responseModifyHceCards.getPayload().getResponseResult().getResponseCode());

                if (!showError) {
                    // On success the OTP fragment is dismissed before the result screen is shown.
                    getOtpHelper().dismissOtpFragment();
                    view.showModifyHceResult(responseModifyHceCards);
                } else {
                    // After a failure the simulation is discarded, so retrying needs a new
                    // saveDigitCard.
                    simulation = null;
                    view.onModifyHceCardsFailed();
                }
            }

            @DebugLog
            public void onEventMainThread(ModifyHceCardsExecutionErrorNetwork modifyHceCardsExecutionErrorNetwork) {
                LogUtils.logDebug(logTag, "onEventMainThread(ModifyHceCardsExecutionErrorNetwork modifyHceCardsExecutionErrorNetwork)");
                eventBus.unregister(this);
                view.hideLoading();
                // Network errors go to the OTP helper, and simulation is kept here.
                getOtpHelper().handleErrorNetwork(modifyHceCardsExecutionErrorNetwork);
            }

        };
        // Sends the stored simulation with the OTP and the helper's current auth type.
        Repository.getInstance().executeModifyHceCards(view.getContext(), simulation, otp, getOtpHelper().getAuthType());
    }
    //endregion
}
