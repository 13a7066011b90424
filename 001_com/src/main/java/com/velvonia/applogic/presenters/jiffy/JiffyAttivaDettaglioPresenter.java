package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.jiffy.JiffyAttivaDettaglioContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.RapportoJiffy;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ErrorAttivazioneJiffyConfirmation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.RequestAttivazioneJiffyPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ErrorAttivazioneJiffySimulation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.RequestAttivazioneJiffySimulPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

/**
 * Activation of the Jiffy profile, in two steps: the simulation (modificaOAttivazioneJiffySimulation)
 * of the profile the customer saw, with its phone number, first account and prelogin limits; then
 * the confirmation of the simulation's operation with an OTP. The OTP comes from the O-Key smart's
 * PIN, from the fingerprint when the device settings allow it, or is typed from the physical O-Key.
 */
public class JiffyAttivaDettaglioPresenter extends BasePresenter implements JiffyAttivaDettaglioContracts.ActionsListener {

    private static final String TAG = JiffyAttivaDettaglioPresenter.class.getSimpleName();

    private JiffyAttivaDettaglioContracts.View view;
    private OTPManager otpManager;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (JiffyAttivaDettaglioContracts.View) baseView;
    }

    /**
     * Opened on first use, since it needs the view's context.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(view.getContext());
        }
        return otpManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startActivation();
    }

    @Override
    public void startActivation() {
        if (otpManager != null) {
            otpManager.close();
            otpManager = null;
        }
    }

    @Override
    public boolean isActivationValid() {
        return getOtpManager().hasAccounts();
    }

    /**
     * The device settings say whether the fingerprint may confirm: touch on and device enabled open
     * the fingerprint dialog; otherwise the PIN or OTP dialog opens, and with touch off the touch
     * O-Key and the stored fingerprint are removed first.
     */
    @Override
    public void loadActivationDetail(final Context context) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);
                show(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.getPayload() != null && response.getPayload().getPayloadSec() != null
                                && response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                            if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                                view.hideProgress23();
                            } else {
                                view.showProgress();
                            }
                        } else {
                            getOtpManager().deleteTouchAccounts();
                            Repository.getInstance().setFingerprintTouch(context, null);
                            view.showProgress();
                        }
                    }
                });
            }

            public void onEventMainThread(ErrorStatoImpostazioniDevice error) {
                LogUtils.logInfo(TAG, "ErrorStatoImpostazioniDevice: " + error.getError());
                eventBus.unregister(this);
                show(new Runnable() {
                    @Override
                    public void run() {
                        view.showProgress();
                    }
                });
            }
        };
        Repository.getInstance().loadImpostazioniDevice(context, AndroidUtils.getDeviceId(context));
    }

    /**
     * Simulates the activation of the profile with its first account.
     */
    @Override
    public void sendActivationRequest(Context context, ResponseCheckJiffyProfilePayload profile) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseAttivazioneJiffySimulNetwork response) {
                eventBus.unregister(this);
                show(new Runnable() {
                    @Override
                    public void run() {
                        if ("OK".equalsIgnoreCase(response.getExitCode()) && response.getPayload() != null) {
                            view.showActivationSimulation(response);
                        } else if (response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null
                                && !response.getReturnMessages().getERROR().isEmpty()
                                && response.getReturnMessages().getERROR().get(0).getMessage() != null) {
                            view.showError(response.getReturnMessages().getERROR().get(0).getMessage());
                        }
                    }
                });
            }

            public void onEventMainThread(final ErrorAttivazioneJiffySimulation error) {
                eventBus.unregister(this);
                show(new Runnable() {
                    @Override
                    public void run() {
                        view.showNetworkError(error);
                    }
                });
            }
        };

        RequestAttivazioneJiffySimulPayload payload = new RequestAttivazioneJiffySimulPayload();
        payload.setAttivaProfilo(true);
        payload.setDisattivaProfilo(false);
        payload.setModificaLimiti(false);
        if (profile.getUtente() != null) {
            payload.setNumeroTelefono(profile.getUtente().getNumeroTelefono());
        }
        if (profile.getlRapporti() != null && !profile.getlRapporti().isEmpty()) {
            RapportiJiffy account = profile.getlRapporti().get(0);
            RapportoJiffy rapportoJiffy = new RapportoJiffy();
            rapportoJiffy.setIban(account.getIban());
            rapportoJiffy.setNickName("");
            rapportoJiffy.setNsg(account.getNsg());
            rapportoJiffy.setTipoStrumento(account.getTipoStrumento());
            payload.setRapportoJiffy(rapportoJiffy);
        }
        payload.setLimitiPrelogin(profile.getLimitiPrelogin());
        Repository.getInstance().simulateJiffyActivation(context, payload);
    }

    @Override
    public void submitPin(Context context, String pin) {
        String otp = getOtpManager().generatePinOtp(pin);
        if (TextUtils.isEmpty(otp)) {
            LogUtils.logInfo(TAG, "no OTP from the PIN");
        } else {
            view.showMessage(otp);
        }
    }

    /**
     * The authentication mode (PIN of the O-Key smart, physical O-Key or fingerprint) is not sent:
     * the confirmation carries the simulation's operation id and the OTP.
     */
    @Override
    public void confirmSimulatedActivation(ResponseAttivazioneJiffySimulNetwork simulation, String otp, String authMode) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseAttivazioneJiffyNetwork response) {
                eventBus.unregister(this);
                show(new Runnable() {
                    @Override
                    public void run() {
                        view.showActivationResult(response);
                    }
                });
            }

            public void onEventMainThread(final ErrorAttivazioneJiffyConfirmation error) {
                eventBus.unregister(this);
                show(new Runnable() {
                    @Override
                    public void run() {
                        view.showNetworkError(error);
                    }
                });
            }
        };
        Repository.getInstance().activateJiffy(view.getContext(), new RequestAttivazioneJiffyPayload(simulation.getPayload().getIdOp(), otp, null));
    }

    /**
     * At once while the screen is resumed, on its return otherwise, never once it is gone.
     */
    private void show(Runnable task) {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            task.run();
        } else {
            runWhenResumed(task);
        }
    }
}
