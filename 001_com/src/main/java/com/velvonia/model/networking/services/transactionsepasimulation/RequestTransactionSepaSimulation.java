/*
 * Wraps the SEPA transaction simulation request body in a single payload object, serialized by
 * Jackson under the key payload and passable between Android components as a Parcelable.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Pojo contenente la request di simulazione di una transazione SEPA
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "payload" })
public class RequestTransactionSepaSimulation implements Parcelable {
    // With NON_NULL inclusion, a null payload is left out of the JSON instead of being written as
    // null.
    @JsonProperty("payload")
    private RequestTransactionSepaSimulationPayload payload;

    @JsonProperty("payload")
    public RequestTransactionSepaSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestTransactionSepaSimulationPayload payload) {
        this.payload = payload;
    }

    public static final Creator<RequestTransactionSepaSimulation> CREATOR = new Creator<RequestTransactionSepaSimulation>() {
        @Override
        public RequestTransactionSepaSimulation createFromParcel(Parcel in) {
            return new RequestTransactionSepaSimulation(in);
        }

        @Override
        public RequestTransactionSepaSimulation[] newArray(int size) {
            return new RequestTransactionSepaSimulation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole payload is parcelled as one nested Parcelable; a null payload is written as a
        // null marker and read back as null.
        dest.writeParcelable(payload, 0);
    }

    public RequestTransactionSepaSimulation() { }

    protected RequestTransactionSepaSimulation(Parcel in) {
        // The payload class's loader lets readParcelable locate its CREATOR.
        payload = in.readParcelable(RequestTransactionSepaSimulationPayload.class.getClassLoader());
    }
}
