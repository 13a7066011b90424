/*
 * Response of a transaction simulation call, holding an exit code, a timestamp, a session id, a
 * ResponseTransactionSimulationPremarcatoPayload and a TechPayload. Jackson maps it from JSON. It
 * implements Parcelable so the result can be handed between Android components, written and read
 * back in the same field order.
 */
package com.velvonia.model.networking.services.transactionsimulationpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationPremarcatoPayload;

/**
 * Unknown JSON keys are ignored, null references are omitted when writing, and the four listed
 * keys come first in that order; techPayload is not listed, so it follows them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseTransactionSimulationPT implements Parcelable {
    public static final Parcelable.Creator<ResponseTransactionSimulationPT> CREATOR = new Parcelable.Creator<ResponseTransactionSimulationPT>() {
        @Override
        public ResponseTransactionSimulationPT createFromParcel(Parcel in) {
            return new ResponseTransactionSimulationPT(in);
        }
        @Override
        public ResponseTransactionSimulationPT[] newArray(int size) {
            return new ResponseTransactionSimulationPT[size];
        }
    };
    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long, so a missing timestamp key leaves 0, and the value is always written,
    // unlike the nullable fields.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseTransactionSimulationPremarcatoPayload payload;
    // Tech.payload
    @JsonProperty("techPayload")
    private TechPayload techPayload ;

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

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes exitCode, timestamp, sessionId, payload and techPayload in this order; the Parcel
    // constructor reads them in the same sequence, so both must change together.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exitCode);
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeParcelable(payload, flags);
        dest.writeParcelable(techPayload, 0);
    }

    // No-argument constructor needed by Jackson, since the other constructor takes a Parcel.
    public ResponseTransactionSimulationPT() {
    }

    protected ResponseTransactionSimulationPT(Parcel in) {
        exitCode = in.readString();
        timestamp = in.readLong();
        sessionId = in.readString();
        // Each nested Parcelable is read with its own class's loader so the class name recorded by
        // writeParcelable can be loaded.
        payload = in.readParcelable(ResponseTransactionSimulationPremarcatoPayload.class.getClassLoader());
        techPayload = in.readParcelable(TechPayload.class.getClassLoader());
    }
}
