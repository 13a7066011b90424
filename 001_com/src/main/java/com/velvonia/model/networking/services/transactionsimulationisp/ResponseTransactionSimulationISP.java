/*
 * Models the server's reply to the simulation call: exit code, timestamp, session id, a
 * ResponseTransactionSimulationPremarcatoPayload with the business result, and a TechPayload.
 * Jackson fills it from JSON, skipping unknown properties and leaving out nulls when writing. The
 * class also round-trips through a Parcel so it can travel in an Intent or a Bundle, with writing
 * and reading sharing one fixed field sequence.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSimulationPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseTransactionSimulationISP implements Parcelable {
    public static final Creator<ResponseTransactionSimulationISP> CREATOR = new Creator<ResponseTransactionSimulationISP>() {
        public ResponseTransactionSimulationISP createFromParcel(Parcel in) {
            return new ResponseTransactionSimulationISP(in);
        }

        public ResponseTransactionSimulationISP[] newArray(int size) {
            return new ResponseTransactionSimulationISP[size];
        }
    };
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseTransactionSimulationPremarcatoPayload payload;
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

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseTransactionSimulationPremarcatoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseTransactionSimulationPremarcatoPayload payload) {
        this.payload = payload;
    }

    public TechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here is exitCode, timestamp, sessionId, payload, techPayload, and the Parcel
     * constructor must read the same order and types. Nested objects go through writeParcelable,
     * which records the class name, so a null payload or techPayload comes back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exitCode);
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeParcelable(payload, 0);
        dest.writeParcelable(techPayload, 0);
    }

    /**
     * Jackson needs this constructor to create the object before it calls the setters.
     */
    public ResponseTransactionSimulationISP() {
    }

    protected ResponseTransactionSimulationISP(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        this.payload = ((ResponseTransactionSimulationPremarcatoPayload) in.readParcelable(ResponseTransactionSimulationPayload.class.getClassLoader()));
        this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
    }

}
