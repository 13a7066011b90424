/*
 * Holds the reply to a SEPA transfer simulation request. Jackson fills it from the JSON response
 * through the annotated getters and setters, and Android components can pass it as a Parcelable.
 * The nested payload and techPayload are Parcelable themselves, and each is read back with its own
 * class loader. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back by position.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Unknown JSON keys are skipped instead of failing the parse. On serialization, null fields are
 * left out, but timestamp is a primitive long and is always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ResponseTransactionSepaSimulation implements Parcelable {

    /**
     * Jackson uses this no-argument constructor to create the instance before it calls the
     * setters.
     */
    public ResponseTransactionSepaSimulation() {}

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String val) {
        this.exitCode = val;
    }

    /**
     * A primitive, so a response with no timestamp key leaves it at 0, not null.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long val) {
        this.timestamp = val;
    }


    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String val) {
        this.sessionId = val;
    }


    @JsonProperty("payload")
    private ResponseTransactionSimulationPayload payload;

    @JsonProperty("payload")
    public ResponseTransactionSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseTransactionSimulationPayload val) {
        this.payload = val;
    }

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload val) {
        this.techPayload = val;
    }

    @Override
    public String toString() {
        return "ResponseTransactionSepaSimulation{" +
                "exitCode='" + exitCode + '\'' +
                ", timestamp=" + timestamp +
                ", sessionId='" + sessionId + '\'' +
                ", payload=" + payload +
                '}';
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array filled with nulls.
     */
    public static final Creator<ResponseTransactionSepaSimulation> CREATOR = new Creator<ResponseTransactionSepaSimulation>() {
        @Override
        public ResponseTransactionSepaSimulation createFromParcel(Parcel source) {
            return new ResponseTransactionSepaSimulation(source);
        }

        @Override
        public ResponseTransactionSepaSimulation[] newArray(int size) {
            return new ResponseTransactionSepaSimulation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is exitCode, timestamp, sessionId, payload, techPayload. Changing it here
     * without the same change in the constructor below misassigns every field read after that
     * point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
        dest.writeParcelable(this.techPayload, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A payload or techPayload that was null when
     * written comes back as null.
     */
    protected ResponseTransactionSepaSimulation(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        this.payload = in.readParcelable(ResponseTransactionSimulationPayload.class.getClassLoader());
        this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
    }
}
