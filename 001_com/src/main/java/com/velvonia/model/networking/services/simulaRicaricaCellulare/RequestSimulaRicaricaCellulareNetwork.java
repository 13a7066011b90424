package com.velvonia.model.networking.services.simulaRicaricaCellulare;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Simulation of a phone top-up, under "payload". It is Parcelable because the summary screen
 * receives it in its arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSimulaRicaricaCellulareNetwork implements Parcelable {

    @JsonProperty("payload")
    private RequestSimulaRicaricaCellularePayload payload;

    public RequestSimulaRicaricaCellulareNetwork() {
    }

    @JsonProperty("payload")
    public RequestSimulaRicaricaCellularePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestSimulaRicaricaCellularePayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payload, flags);
    }

    protected RequestSimulaRicaricaCellulareNetwork(Parcel in) {
        this.payload = in.readParcelable(RequestSimulaRicaricaCellularePayload.class.getClassLoader());
    }

    public static final Creator<RequestSimulaRicaricaCellulareNetwork> CREATOR = new Creator<RequestSimulaRicaricaCellulareNetwork>() {
        @Override
        public RequestSimulaRicaricaCellulareNetwork createFromParcel(Parcel source) {
            return new RequestSimulaRicaricaCellulareNetwork(source);
        }

        @Override
        public RequestSimulaRicaricaCellulareNetwork[] newArray(int size) {
            return new RequestSimulaRicaricaCellulareNetwork[size];
        }
    };
}
