package com.velvonia.model.networking.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A request whose JSON is {"payload": P}, the shape most calls send. It is Parcelable so a filter
 * request can travel between the archive's activities; the envelope has no fields of its own, so
 * the Parcel constructor and writeToParcel here read and write nothing and each subclass parcels
 * its payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractCommonPayloadRequest<P> implements Parcelable {

    @JsonProperty("payload")
    protected P payload;

    public AbstractCommonPayloadRequest() {
    }

    protected AbstractCommonPayloadRequest(Parcel in) {
    }

    public P getPayload() {
        return payload;
    }

    public void setPayload(P payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
