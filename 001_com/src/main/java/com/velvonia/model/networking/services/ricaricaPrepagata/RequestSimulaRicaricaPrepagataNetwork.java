/*
 * Wraps a RequestSimulaRicaricaPrepagataPayload as the top-level JSON object under "payload", and
 * as a Parcelable that nests the payload through writeParcelable and readParcelable.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestSimulaRicaricaPrepagataNetwork implements Parcelable {

    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private RequestSimulaRicaricaPrepagataPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestSimulaRicaricaPrepagataPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestSimulaRicaricaPrepagataPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested payload is written together with its class name; a null payload round-trips
        // as null.
        dest.writeParcelable(this.payload, flags);
    }

    /**
     * Jackson creates the object through this no-argument constructor, then calls setPayload.
     */
    public RequestSimulaRicaricaPrepagataNetwork() {
    }

    protected RequestSimulaRicaricaPrepagataNetwork(Parcel in) {
        // Uses the payload class's loader to resolve the class name that writeToParcel stored.
        this.payload = in.readParcelable(RequestSimulaRicaricaPrepagataPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestSimulaRicaricaPrepagataNetwork> CREATOR = new Parcelable.Creator<RequestSimulaRicaricaPrepagataNetwork>() {
        @Override
        public RequestSimulaRicaricaPrepagataNetwork createFromParcel(Parcel source) {
            return new RequestSimulaRicaricaPrepagataNetwork(source);
        }

        @Override
        public RequestSimulaRicaricaPrepagataNetwork[] newArray(int size) {
            return new RequestSimulaRicaricaPrepagataNetwork[size];
        }
    };
}
