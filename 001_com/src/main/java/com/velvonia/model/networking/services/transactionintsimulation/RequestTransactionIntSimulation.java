/*
 * Wraps a RequestTransactionIntSimulationPayload under the single JSON key "payload" and carries
 * it across a Parcel. With NON_NULL, a missing payload serializes as an empty object.
 */
package com.velvonia.model.networking.services.transactionintsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Cuore della richiesta simulazione
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "payload" })
public class RequestTransactionIntSimulation implements Parcelable {


    @JsonProperty("payload")
    private RequestTransactionIntSimulationPayload payload;
    /**
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public RequestTransactionIntSimulationPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestTransactionIntSimulationPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to the payload's own writeToParcel. writeParcelable stores the class name
        // first, and a null payload is written as a null marker that reads back as null.
        dest.writeParcelable(payload, 0);
    }

    public RequestTransactionIntSimulation(){
    }

    protected RequestTransactionIntSimulation(Parcel in) {
        // The payload's class loader lets readParcelable load the class named in the Parcel and
        // use its CREATOR.
        payload = in.readParcelable(RequestTransactionIntSimulationPayload.class.getClassLoader());
    }

    // Framework entry point that sends Parcel reads to the protected constructor; newArray only
    // allocates an empty array.
    public static final Parcelable.Creator<RequestTransactionIntSimulation> CREATOR = new Parcelable.Creator<RequestTransactionIntSimulation>() {

        @Override
        public RequestTransactionIntSimulation createFromParcel(Parcel source) {
            return new RequestTransactionIntSimulation(source);
        }

        @Override
        public RequestTransactionIntSimulation[] newArray(int size) {
            return new RequestTransactionIntSimulation[size];
        }
    };
}
