/*
 * Error result for the alert-list call. It reuses all four ErrorNetwork constructors, including
 * the Parcel one, and adds a tipologiaRichiesta string that callers set and read separately.
 */
package com.velvonia.model.networking.services.listaavvisi.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ListaAvvisiErrorNetwork extends ErrorNetwork {


    /**
     * No constructor sets this field, the Parcel one included, so it is null until
     * setTipologiaRichiesta is called.
     */
    private String mTipologiaRichiesta;

    public ListaAvvisiErrorNetwork() {
        super();
    }

    public ListaAvvisiErrorNetwork(String errorMessage) {
        super(errorMessage);
    }

    public ListaAvvisiErrorNetwork(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public ListaAvvisiErrorNetwork(Parcel in) {
        super(in);
    }

    public void setTipologiaRichiesta(String tipologiaRichiesta){
        mTipologiaRichiesta = tipologiaRichiesta;
    }

    public String getTipologiaRichiesta(){
        return mTipologiaRichiesta;
    }
}
