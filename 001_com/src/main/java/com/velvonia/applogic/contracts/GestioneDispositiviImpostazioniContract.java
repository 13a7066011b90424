/*
 * Declares the device settings screen's two sides. Every ActionsListener method takes the Context
 * from its caller, while the View exposes its own through getViewContext. The View gets one
 * callback per service response type: the device list, a single Device, the device settings, the
 * last devices, and the modify outcome split into success and error types. Paired View calls such
 * as showProgress and hideProgress, showEmptyState and hideEmptyState, and enableControls and
 * disableControls set the screen's state.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.modificaimpostazionidevice.ErrorModificaImpostazioniDevice;
import com.velvonia.model.networking.services.modificaimpostazionidevice.RequestModificaImpostazioniDevicePayloadSec;
import com.velvonia.model.networking.services.modificaimpostazionidevice.ResponseModificaImpostazioniDevice;
import com.velvonia.model.networking.services.recuperaultimedispositive.ResponseRecuperaUltimeDispositive;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;

/**
 * Contract for the device settings screen. saveSettings and reloadSettings are on the View side.
 */
public interface GestioneDispositiviImpostazioniContract {
    interface View extends BaseView {
        /**
         * The parameter is named richiestaListaDeviceError, but its type is the shared
         * ErrorNetwork, so any failure of that type fits here.
         */
        void showNetworkError(ErrorNetwork richiestaListaDeviceError);

        Context getViewContext();

        void showProgress();

        void showDialog(String errorMessage, String tipo);

        void hideProgress();

        void showDevice(Device device);

        void showDeviceSettings(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice);

        void showTitle(String strImpostazioni);

        void showLastDevices(ResponseRecuperaUltimeDispositive responseRecuperaUltimeDispositive);

        /**
         * The outcome of a settings change arrives as two distinct types,
         * ResponseModificaImpostazioniDevice here and ErrorModificaImpostazioniDevice in
         * showModifyError, separate from showNetworkError.
         */
        void showModifySuccess(ResponseModificaImpostazioniDevice responseModificaImpostazioniDevice);

        void showModifyError(ErrorModificaImpostazioniDevice errorModificaImpostazioniDevice);

        void showMessage(String string);

        void showDeviceName(String brand);

        void showDeviceList(ResponseRichiestaListaDevice responseRichiestaListaDevice);

        /**
         * Shares its name with the ActionsListener's saveSettings, which takes a Context, PIN, OTP
         * and the payload; they are separate methods on separate interfaces.
         */
        void saveSettings();

        void reloadSettings();

        void updateDevice(String device, String id);

        void refreshList();

        void clearList();

        void hideEmptyState();

        void enableControls();

        void setSwitchState(boolean isChecked);

        void showEmptyState();

        void disableControls();

        /**
         * Takes attributesStatoAttivazione first and attributesIdentificativo second; both are
         * Strings, so a swap still compiles.
         */
        void showDeviceDetail(String attributesStatoAttivazione, String attributesIdentificativo);

        void finishView();
    }

    /**
     * What the screen asks of the presenter: its devices and settings, the last authorised
     * operations, turning remember-me off on this device and saving its settings.
     */
    interface ActionsListener {
        void loadDevices(Context context);

        void loadLastOperations(Context context);

        void disableRememberMe(Context context);

        /**
         * Sends this device's new security settings with the customer's check: the PIN, or else an
         * O-Key code.
         */
        void saveSettings(Context context, String pin, String otp, RequestModificaImpostazioniDevicePayloadSec settings);
    }
}
