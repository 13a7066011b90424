/*
 * Top-level reply of the voucher simulation call. Jackson maps the exit code, timestamp, session
 * id, payload and technical payload from JSON, ignoring unknown keys, and the object can then be
 * passed through a Parcel. The amounts and voucher lines live in the nested payload, which is
 * parcelled through its own CREATOR.
 */
package com.velvonia.model.networking.services.buoniinpssimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseBuoniInpsSimulation implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so a reply without a timestamp leaves it at 0, and NON_NULL never leaves it
    // out when writing.
    @JsonProperty("timestamp")
    private long timestamp;


    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseBuoniInpsSimulationPayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    public ResponseBuoniInpsSimulation() {
    }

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
    public ResponseBuoniInpsSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseBuoniInpsSimulationPayload payload) {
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        // The payload gets the caller's flags while techPayload gets 0. Either may be null and
        // comes back as null.
        dest.writeParcelable(this.payload, flags);
        dest.writeParcelable(this.techPayload, 0);
    }

    // Must read in the same order writeToParcel wrote: exit code, timestamp, session id, payload,
    // then techPayload. Reading the long between the two strings keeps every later read aligned.
    protected ResponseBuoniInpsSimulation(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        this.payload = in.readParcelable(ResponseBuoniInpsSimulationPayload.class.getClassLoader());
        this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
    }

    // Android calls CREATOR to rebuild instances from a parcel, both single objects and arrays.
    public static final Creator<ResponseBuoniInpsSimulation> CREATOR = new Creator<ResponseBuoniInpsSimulation>() {
        @Override
        public ResponseBuoniInpsSimulation createFromParcel(Parcel source) {
            return new ResponseBuoniInpsSimulation(source);
        }

        @Override
        public ResponseBuoniInpsSimulation[] newArray(int size) {
            return new ResponseBuoniInpsSimulation[size];
        }
    };
}
