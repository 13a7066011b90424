/*
 * Result object that StatoDispositiviRetriever fills from three replies and posts on the bus. A
 * field whose request failed stays null: the settings or the device list. Push state is tri-state.
 */
package com.velvonia.model.networking.services.gestionedevice;

import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;

public class WrapperStatoDispositivi {

    private ResponseStatoImpostazioniDevice statoImpostazioniDevice;
    private ResponseRichiestaListaDevice richiestaListaDevice;
    /**
     * True or false when the profile list arrived, and null when that request failed, so callers
     * must null-check before unboxing.
     */
    private Boolean hasPushEnabled;

    public ResponseStatoImpostazioniDevice getStatoImpostazioniDevice() {
        return statoImpostazioniDevice;
    }

    public void setStatoImpostazioniDevice(ResponseStatoImpostazioniDevice statoImpostazioniDevice) {
        this.statoImpostazioniDevice = statoImpostazioniDevice;
    }

    public ResponseRichiestaListaDevice getRichiestaListaDevice() {
        return richiestaListaDevice;
    }

    public void setRichiestaListaDevice(ResponseRichiestaListaDevice richiestaListaDevice) {
        this.richiestaListaDevice = richiestaListaDevice;
    }

    public Boolean isPushEnabled() {
        return hasPushEnabled;
    }

    public void setPushEnabled(Boolean hasPushEnabled) {
        this.hasPushEnabled = hasPushEnabled;
    }

}
