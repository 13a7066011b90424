/*
 * Holds the server's reply to the simulation: exitCode, timestamp, sessionId, a
 * ResponseTransactionSimulationPayload and a TechPayload. Jackson fills it from JSON, and it moves
 * between components as a Parcelable. Unknown JSON keys are skipped, so deserialization does not
 * fail on them. The nested payload and techPayload parcel themselves through their own CREATORs,
 * and writeToParcel and the Parcel constructor must keep the same five-step order.
 */
package com.velvonia.model.networking.services.transactionintsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSimulationPayload;

/**
 * Response simulazione bonifico
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseTransactionIntSimulation implements Parcelable {


    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Primitive long: a reply without "timestamp" leaves it at 0, and NON_NULL never omits it when
     * serializing.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    /**
     * The payload type is imported from the transactionsepasimulation package, not from this one.
     */
    @JsonProperty("payload")
    private ResponseTransactionSimulationPayload payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     *
     * @return
     * The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    /**
     *
     * @param timestamp
     * The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     *
     * @return
     * The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     *
     * @param sessionId
     * The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public ResponseTransactionSimulationPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseTransactionSimulationPayload payload) {
        this.payload = payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is exitCode, timestamp, sessionId, payload, techPayload, and flags are passed on
     * to the nested objects' writeToParcel. A null payload or techPayload is written as a null
     * marker and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
        dest.writeParcelable(this.techPayload, flags);
    }
    /**
     * Jackson uses this to create the object before calling the setters.
     */
    public ResponseTransactionIntSimulation(){
    }

    /**
     * Each readParcelable gets the nested class's loader so it can resolve the stored class name.
     * Reading out of the write order would mix up the fields.
     */
    protected ResponseTransactionIntSimulation(Parcel in) {
        exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        this.payload = in.readParcelable(ResponseTransactionSimulationPayload.class.getClassLoader());
        this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
    }

    /**
     * Framework entry point that sends Parcel reads to the protected constructor; newArray only
     * allocates an empty array.
     */
    public static final Parcelable.Creator<ResponseTransactionIntSimulation> CREATOR = new Parcelable.Creator<ResponseTransactionIntSimulation>() {

        @Override
        public ResponseTransactionIntSimulation createFromParcel(Parcel source) {
            return new ResponseTransactionIntSimulation(source);
        }

        @Override
        public ResponseTransactionIntSimulation[] newArray(int size) {
            return new ResponseTransactionIntSimulation[size];
        }
    };
}
