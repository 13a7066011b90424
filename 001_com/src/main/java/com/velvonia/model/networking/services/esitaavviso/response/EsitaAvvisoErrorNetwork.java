/*
 * Error event type for the esita avviso call, whose constructors hand their arguments unchanged to
 * ErrorNetwork.
 */
package com.velvonia.model.networking.services.esitaavviso.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Model - Classe di errore Rete
 */
public class EsitaAvvisoErrorNetwork extends ErrorNetwork {

    public EsitaAvvisoErrorNetwork() {
        super();
    }

    public EsitaAvvisoErrorNetwork(String message) {
        super(message);
    }

    public EsitaAvvisoErrorNetwork(int code, String message) {
        super(code, message);
    }

    /**
     * Rebuilds the error from an Android Parcel through the superclass constructor.
     */
    public EsitaAvvisoErrorNetwork(Parcel in) {
        super(in);
    }
}
