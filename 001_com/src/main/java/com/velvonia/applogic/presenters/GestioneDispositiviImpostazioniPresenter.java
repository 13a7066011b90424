package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.GestioneDispositiviImpostazioniContract;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.disattivaricordamimobile.ErrorDisattivaRicordamiMobile;
import com.velvonia.model.networking.services.disattivaricordamimobile.RequestDisattivaRicordamiMobile;
import com.velvonia.model.networking.services.disattivaricordamimobile.RequestDisattivaRicordamiMobilePayload;
import com.velvonia.model.networking.services.disattivaricordamimobile.ResponseDisattivaRicordamiMobile;
import com.velvonia.model.networking.services.modificaimpostazionidevice.ErrorModificaImpostazioniDevice;
import com.velvonia.model.networking.services.modificaimpostazionidevice.RequestModificaImpostazioniDevice;
import com.velvonia.model.networking.services.modificaimpostazionidevice.RequestModificaImpostazioniDevicePayload;
import com.velvonia.model.networking.services.modificaimpostazionidevice.RequestModificaImpostazioniDevicePayloadSec;
import com.velvonia.model.networking.services.modificaimpostazionidevice.ResponseModificaImpostazioniDevice;
import com.velvonia.model.networking.services.recuperaultimedispositive.RequestRecuperaUltimeDispo;
import com.velvonia.model.networking.services.recuperaultimedispositive.ResponseRecuperaUltimeDispositive;
import com.velvonia.model.networking.services.richiestalistadevice.ErrorRichiestaListaDevice;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

/**
 * Presenter of the device management screen (GestioneDispositiviImpostazioniActivity): the
 * customer's devices, the security settings of this one, the last operations authorised from
 * them, remember-me turned off on this device and its settings saved. The view shows its
 * progress with showProgress and hides it with hideProgress; after remember-me is turned off it is
 * asked to refresh the list, after the settings are saved it shows the outcome.
 */
public class GestioneDispositiviImpostazioniPresenter extends BasePresenter
        implements GestioneDispositiviImpostazioniContract.ActionsListener {

    private GestioneDispositiviImpostazioniContract.View view;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        view = (GestioneDispositiviImpostazioniContract.View) v;
    }

    /**
     * Runs the view update now when resumed, on resume when paused, never once destroyed.
     */
    private void deliver(Runnable update) {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            update.run();
        } else {
            runWhenResumed(update);
        }
    }

    private void showError(final ErrorNetwork error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                view.showNetworkError(error);
            }
        });
    }

    /**
     * The list of the customer's devices and the settings of this device, by its id.
     */
    @Override
    public void loadDevices(Context context) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRichiestaListaDevice response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showDeviceList(response);
                    }
                });
            }

            public void onEventMainThread(ErrorRichiestaListaDevice error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().loadListaDevice(context);

        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showDeviceSettings(response);
                    }
                });
            }

            public void onEventMainThread(ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().loadImpostazioniDevice(context, AndroidUtils.getDeviceId(context));
    }

    @Override
    public void loadLastOperations(Context context) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRecuperaUltimeDispositive response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showLastDevices(response);
                    }
                });
            }

            /**
             * The service posts plain ErrorNetworks; its subclasses are other services' errors.
             */
            public void onEventMainThread(ErrorNetwork error) {
                if (error.getClass() == ErrorNetwork.class) {
                    eventBus.unregister(this);
                    showError(error);
                }
            }
        };
        Repository.getInstance().recuperaUltimeDispo2(context, new RequestRecuperaUltimeDispo());
    }

    /**
     * Turns remember-me off for this device.
     */
    @Override
    public void disableRememberMe(Context context) {
        RequestDisattivaRicordamiMobilePayload payload = new RequestDisattivaRicordamiMobilePayload();
        payload.setMobile(true);
        payload.setDeviceId(AndroidUtils.getDeviceId(context));
        RequestDisattivaRicordamiMobile request = new RequestDisattivaRicordamiMobile();
        request.setRequestDisattivaRicordamiMobilePayload(payload);

        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseDisattivaRicordamiMobile response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.refreshList();
                    }
                });
            }

            public void onEventMainThread(ErrorDisattivaRicordamiMobile error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().disableRememberMe(context, request);
    }

    @Override
    public void saveSettings(Context context, String pin, String otp, RequestModificaImpostazioniDevicePayloadSec settings) {
        RequestModificaImpostazioniDevicePayload payload = new RequestModificaImpostazioniDevicePayload();
        payload.setDeviceId(AndroidUtils.getDeviceId(context));
        payload.setPin(pin);
        payload.setOtp(otp);
        payload.setPayloadSec(settings);
        RequestModificaImpostazioniDevice request = new RequestModificaImpostazioniDevice();
        request.setPayload(payload);

        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseModificaImpostazioniDevice response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showModifySuccess(response);
                    }
                });
            }

            public void onEventMainThread(final ErrorModificaImpostazioniDevice error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showModifyError(error);
                    }
                });
            }
        };
        Repository.getInstance().modificaImpostazioniDevice(request, context);
    }

    @Override
    public void stopLoading(boolean loaded) {
        if (!isDestroyed()) {
            view.setLoading(false);
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            view.showRetry();
        }
    }
}
