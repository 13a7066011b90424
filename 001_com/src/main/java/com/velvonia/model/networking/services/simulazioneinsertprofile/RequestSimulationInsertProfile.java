/*
 * Request body for the insert-profile simulation: one payload object under the JSON key "payload",
 * which the service serializes, signs and encrypts before sending. It also implements Parcelable,
 * so it can pass through Android parcels carrying just that payload.
 */
package com.velvonia.model.networking.services.simulazioneinsertprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestSimulationInsertProfile implements Parcelable
{

    @JsonProperty("payload")
    private RequestSimulationInsertProfilePayload payload;

    @JsonProperty("payload")
    public RequestSimulationInsertProfilePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestSimulationInsertProfilePayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the payload's class with its data, so the Parcel constructor
        // reads it back with that class's loader; a null payload comes back as null, and both
        // sides must keep the same order.
        dest.writeParcelable(this.payload, flags);
    }

    public RequestSimulationInsertProfile() {
    }

    protected RequestSimulationInsertProfile(Parcel in) {
        this.payload = in.readParcelable(RequestSimulationInsertProfilePayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestSimulationInsertProfile> CREATOR = new Parcelable.Creator<RequestSimulationInsertProfile>() {
        @Override
        public RequestSimulationInsertProfile createFromParcel(Parcel source) {
            return new RequestSimulationInsertProfile(source);
        }

        @Override
        public RequestSimulationInsertProfile[] newArray(int size) {
            return new RequestSimulationInsertProfile[size];
        }
    };
}
