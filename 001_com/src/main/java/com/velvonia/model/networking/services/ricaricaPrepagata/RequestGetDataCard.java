/*
 * Wraps a RequestGetDataCardPayload as a JSON object under a "payload" key and makes the wrapper
 * Parcelable by delegating to the payload's own Parcelable code.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown JSON properties are skipped when reading instead of causing a failure; this setting does
 * not affect writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestGetDataCard implements Parcelable {

    @JsonProperty(value = "payload")
    @JsonPropertyOrder("payload")
    private RequestGetDataCardPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty(value = "payload")
    public RequestGetDataCardPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty(value = "payload")
    public void setPayload(RequestGetDataCardPayload payload) {
        this.payload = payload;
    }


    public RequestGetDataCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the payload's class name before its contents; a null payload is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.payload, flags);
    }

    protected RequestGetDataCard(Parcel in) {
        // The payload class's loader is passed so that the stored class name can be resolved when
        // the nested object is rebuilt.
        this.payload = in.readParcelable(RequestGetDataCardPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestGetDataCard> CREATOR = new Parcelable.Creator<RequestGetDataCard>() {
        @Override
        public RequestGetDataCard createFromParcel(Parcel source) {
            return new RequestGetDataCard(source);
        }

        @Override
        public RequestGetDataCard[] newArray(int size) {
            return new RequestGetDataCard[size];
        }
    };
}
