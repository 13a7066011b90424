/*
 * Parcelable response for the GlobalPosition call: the common fields from AbstractCommonResponse
 * plus a GlobalPositionResponsePayload that Jackson fills from the payload key. CREATOR rebuilds
 * an instance from a Parcel.
 */
package com.velvonia.model.networking.services.globalposition;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * <p>Entry point per la creazione di classe di tipo GlobalPositionResponse</p>
 */
public class GlobalPositionResponse extends AbstractCommonResponse {

    public GlobalPositionResponse() {

    }

    @JsonProperty("payload")
    protected GlobalPositionResponsePayload payload;

    @JsonProperty("payload")
    public GlobalPositionResponsePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(GlobalPositionResponsePayload payload) {
        this.payload = payload;
    }

    /**
     * Reads the parent's fields first and the payload last, mirroring writeToParcel; changing
     * either order makes every later field read the wrong data.
     */
    protected GlobalPositionResponse(Parcel in) {
        super(in);
        // The payload's class loader is passed so that readParcelable can find
        // GlobalPositionResponsePayload's CREATOR.
        payload = in.readParcelable(GlobalPositionResponsePayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.payload, flags);
    }

    public static final Parcelable.Creator<GlobalPositionResponse> CREATOR = new Parcelable.Creator<GlobalPositionResponse>() {
        @Override
        public GlobalPositionResponse createFromParcel(Parcel source) {
            return new GlobalPositionResponse(source);
        }

        @Override
        public GlobalPositionResponse[] newArray(int size) {
            return new GlobalPositionResponse[size];
        }
    };

}
