/*
 * Response envelope for the simulation call. It has the same exitCode, timestamp and sessionId
 * fields as ResponseCreateCartaVirtuale, but its payload is a
 * ResponseCreateCartaVirtualeSimulationPayload carrying esito, noticeUnique and idOperazione.
 * Jackson builds it through the no-argument constructor and the annotated setters. On the
 * Parcelable side, the fields are written and read as string, long, string, then the nested
 * payload.
 */
package com.velvonia.model.networking.services.createcartavirtuale.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCreateCartaVirtualeSimulation implements Parcelable {
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Being a primitive long, it stays 0 when missing from the JSON, and since the getter boxes
     * it, serialization always emits a number.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseCreateCartaVirtualeSimulationPayload payload;

    protected ResponseCreateCartaVirtualeSimulation(Parcel in) {
        exitCode = in.readString();
        timestamp = in.readLong();
        sessionId = in.readString();
        // The nested payload's class loader lets readParcelable find
        // ResponseCreateCartaVirtualeSimulationPayload.CREATOR. This read must stay last, to match
        // writeParcelable at the end of writeToParcel.
        payload = in.readParcelable(ResponseCreateCartaVirtualeSimulationPayload.class.getClassLoader());
    }

    /**
     * Needed by Jackson, because the protected Parcel constructor would otherwise leave the class
     * with no no-argument constructor.
     */
    public ResponseCreateCartaVirtualeSimulation() {

    }

    public static final Creator<ResponseCreateCartaVirtualeSimulation> CREATOR = new Creator<ResponseCreateCartaVirtualeSimulation>() {
        @Override
        public ResponseCreateCartaVirtualeSimulation createFromParcel(Parcel in) {
            return new ResponseCreateCartaVirtualeSimulation(in);
        }

        @Override
        public ResponseCreateCartaVirtualeSimulation[] newArray(int size) {
            return new ResponseCreateCartaVirtualeSimulation[size];
        }
    };

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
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
    public ResponseCreateCartaVirtualeSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCreateCartaVirtualeSimulationPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(exitCode);
        parcel.writeLong(timestamp);
        parcel.writeString(sessionId);
        parcel.writeParcelable(payload,flag);
    }
}
