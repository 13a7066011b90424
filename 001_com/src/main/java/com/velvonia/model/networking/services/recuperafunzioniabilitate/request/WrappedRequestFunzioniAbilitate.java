/*
 * Plain holder that pairs a pan string with a request object; it has no JSON or Parcel support.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.request;

public class WrappedRequestFunzioniAbilitate {
    private String pan;
    private RequestFunzioniAbilitate request;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public RequestFunzioniAbilitate getRequest() {
        return request;
    }

    public void setRequest(RequestFunzioniAbilitate request) {
        this.request = request;
    }
}
