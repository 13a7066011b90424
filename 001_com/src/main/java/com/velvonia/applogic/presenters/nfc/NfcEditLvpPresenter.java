/*
 * Changes whether a PIN is required, using a simulate-then-execute flow. setLvpPinEnabled records
 * the wanted setting in pinRequired and, when fingerprint can be used, first loads the device
 * settings. executeEditPinLvpSimulation then sends a simulation whose fingerprint flag comes from
 * those settings; on reply it stores the simulation and opens either the fingerprint dialog or the
 * OTP fragment. onOtpResult sends the stored simulation with the OTP result, and on an "OK" exit
 * code saves pinRequired locally through NfcSdkUtils before reporting success. Each bus handler
 * unregisters itself on its first event, does nothing once destroyed, and defers view work with
 * runWhenResumed while not resumed.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.SecurityUtil;

import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.nfc.NfcEditPinLvpContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.nfc.errors.NfcModifyProfileExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifyprofile.NfcModifyProfileSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponsePinLvpUpdated;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation.ResponseModifyPinLvpNfcSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class NfcEditLvpPresenter extends NfcBasePresenter implements NfcEditPinLvpContracts.ActionsListener {

    private static final String logTag = NfcEditLvpPresenter.class.getSimpleName();
    private NfcEditPinLvpContracts.View view;
    /**
     * Simulation reply awaiting OTP or fingerprint, consumed by onOtpResult. It is cleared after
     * any execution reply and on cancel.
     */
    private ResponseModifyPinLvpNfcSimulation simulation = null;
    /**
     * Target setting chosen by the user. It is read again in onOtpResult to save it locally once
     * the server accepts, and reset to false on cancel.
     */
    private boolean pinRequired;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (NfcEditPinLvpContracts.View) view;
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        return new NfcOtpHelper(this, ((Fragment) view).getActivity(), this, view);
    }

    //region ActionsListener
    @Override
    public void stopLoading(final boolean animate) {
        if (isDestroyed()) return;
        if (isResumed()) {
            // Unlike the other presenters, animate is passed through here; it is final so the
            // deferred Runnable can capture it.
            view.setLoading(animate);
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.setLoading(animate);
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

    //region NfcEditPinLvpContracts.ActionsListener
    @Override
    public void setLvpPinEnabled(boolean enable) {
        LogUtils.logInfo(logTag, "executeEditPinLvpFlow");

        // Stored before any asynchronous step so the handlers and onOtpResult see the requested
        // value.
        this.pinRequired = enable;
        // Fingerprint is used only when the user is a smart user, the device supports fingerprint
        // and the helper reports it enabled.
        boolean checkTouchId = getOtpHelper().isSmartUser() && AndroidUtils.isFingerprintAvailable(view.getContext());
        boolean useFingerprint = checkTouchId && getOtpHelper().hasFingerprintEnabled();

        if (!useFingerprint) {
            // Passing null makes executeEditPinLvpSimulation compute useFingerprint as false, so
            // this path always ends in the OTP fragment.
            executeEditPinLvpSimulation((ResponseStatoImpostazioniDevice) null, this.pinRequired);
        } else if (getOtpHelper().isSmartUser() && AndroidUtils.isFingerprintAvailable(view.getContext())
                && getOtpHelper().hasFingerprintEnabled()) {
            // This loading covers the device-settings request and is hidden before the simulation
            // shows its own.
            view.showLoading();

            new BusNetworkListener(this, eventBus) {

                @DebugLog
                public void onEventMainThread(final ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice) {
                    eventBus.unregister(this);

                    // A reply arriving after destruction is ignored. One arriving in the
                    // background waits until resume before starting the simulation.
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            view.hideLoading();
                            executeEditPinLvpSimulation(responseStatoImpostazioniDevice, pinRequired);
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideLoading();
                                    executeEditPinLvpSimulation(responseStatoImpostazioniDevice, pinRequired);
                                }
                            });
                        }
                    }
                }

                @DebugLog
                public void onEventMainThread(ErrorStatoImpostazioniDevice errorStatoImpostazioniDevice) {
                    // A failure to load device settings ends the flow with a generic error; no
                    // simulation is sent.
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            view.hideLoading();
                            view.showError();
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideLoading();
                                    view.showError();
                                }
                            });
                        }
                    }
                }

            };
            // The device settings are requested with the device id.
            Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
        }
    }

    private void executeEditPinLvpSimulation(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice, final boolean enable) {
        LogUtils.logInfo(logTag, "executeEditPinLvpSimulationRequest");
        view.showLoading();

        // True only when a settings reply exists and both its touch-id and device flags are true.
        // For example, a null reply or a disabled touch id gives false, which means OTP.
        final boolean useFingerprint = responseStatoImpostazioniDevice != null &&
                responseStatoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled() &&
                responseStatoImpostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled();

        // Declared final so the catch below can unregister it if sending fails.
        final BusNetworkListener simulationListener = new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyPinLvpNfcSimulation responseModifyPinLvpSimulation) {
                eventBus.unregister(this);
                // Stored before the lifecycle check, so the reply is kept even if the presenter is
                // destroyed.
                simulation = responseModifyPinLvpSimulation;
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        // The fingerprint flag computed from device settings picks the
                        // confirmation UI: the fingerprint dialog, or the OTP fragment.
                        if (useFingerprint) {
                            getOtpHelper().showFingerprintDialog();
                        } else {
                            getOtpHelper().showOtpFragment();
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                if (useFingerprint) {
                                    getOtpHelper().showFingerprintDialog();
                                } else {
                                    getOtpHelper().showOtpFragment();
                                }
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(NfcModifyProfileSimulationErrorNetwork nfcModifyProfileSimulationErrorNetwork) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showError();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showError();
                            }
                        });
                    }
                }
            }

        };
        try {
            // The request carries both the fingerprint flag and the wanted PIN setting.
            Repository.getInstance().modifyLvpPinSimulation(
                    view.getContext(),
                    SecurityUtil.getInstance().getDeviceInfo(view.getContext()),
                    useFingerprint,
                    enable);
        } catch (Exception e) {
            // Sending failed synchronously, so the listener is removed, loading is hidden and an
            // error is shown.
            LogUtils.logInfoWithError(logTag, "Error during executeUpdateLvpAndFingerprintSimulationRequest", e);
            eventBus.unregister(simulationListener);
            view.hideLoading();
            view.showError();
        }
    }
    //endregion

    //region OTP callbacks
    @Override
    public void onOtpResult(String result, boolean isFingerprint) {
        LogUtils.logInfo(logTag, "onOtpInserted");
        // Both the helper's progress and the view's loading stay up until one of the handlers
        // below runs.
        getOtpHelper().showProgress();
        view.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponsePinLvpUpdated responsePinLvpUpdated) {
                eventBus.unregister(this);
                // The OTP fragment is dismissed on any execution reply, whatever its exit code.
                getOtpHelper().dismissOtpFragment();
                view.hideLoading();
                if ("OK".equals(responsePinLvpUpdated.getExitCode())) {
                    try {
                        // The setting is saved locally only after the server answers "OK". If
                        // saving throws, an error is shown even though the server accepted the
                        // change.
                        NfcSdkUtils.setPinRequired(pinRequired, view.getContext());
                        view.showPinEditResult();
                    } catch (Exception e) {
                        LogUtils.logInfoWithError(logTag, "error during setPinRequired", e);
                        view.showError();
                    }

                } else {
                    view.showError();
                }

                // Every execution reply discards the simulation; pinRequired keeps its value.
                simulation = null;
            }

            @DebugLog
            public void onEventMainThread(NfcModifyProfileExecutionErrorNetwork nfcModifyProfileExecutionErrorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();
                getOtpHelper().hideProgress();
                // On a network error the helper decides what to show. simulation is not cleared,
                // so a later OTP result resends it.
                getOtpHelper().handleErrorNetwork(nfcModifyProfileExecutionErrorNetwork);
            }

        };
        // Sends the stored simulation with the OTP or fingerprint result and the helper's auth
        // type.
        Repository.getInstance().executeModifyLvpPin(view.getContext(), simulation, result, getOtpHelper().getAuthType());
    }

    @Override
    public void onOtpCancelled() {
        LogUtils.logInfo(logTag, "onOpCancelled");
        simulation = null;
        // Cancelling resets both the pending simulation and the requested setting.
        pinRequired = false;
    }
    //endregion
}
