/*
 * Plain holder that pairs a pan string with a parsed response; it has no JSON or Parcel support.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.response;

public class WrappedResponseFunzioniAbilitate {
    private String pan;
    private ResponseFunzioniAbilitate response;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public ResponseFunzioniAbilitate getResponse() {
        return response;
    }

    public void setResponse(ResponseFunzioniAbilitate response) {
        this.response = response;
    }
}
