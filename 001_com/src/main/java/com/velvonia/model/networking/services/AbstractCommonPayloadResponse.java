package com.velvonia.model.networking.services;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An answer with the envelope fields and a payload of type P under the "payload" key. The payload
 * is not written to the Parcel here: each subclass writes and reads it after the envelope, since
 * only the subclass knows how P is parcelled.
 */
public abstract class AbstractCommonPayloadResponse<P> extends AbstractCommonResponse {

    @JsonProperty("payload")
    protected P payload;

    public AbstractCommonPayloadResponse() {
    }

    protected AbstractCommonPayloadResponse(Parcel in) {
        super(in);
    }

    public P getPayload() {
        return payload;
    }

    public void setPayload(P payload) {
        this.payload = payload;
    }
}
