/*
 * Envelope for this service's response: exit code, timestamp, session id and a nested payload.
 * Jackson deserializes it, skips unknown keys, and on output omits null references and writes
 * properties in a fixed order. It is also Parcelable. writeToParcel writes the three scalar fields
 * and then embeds the payload with writeParcelable. The protected constructor reads them in that
 * order and restores the payload through its class's loader and CREATOR.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * JsonPropertyOrder affects only serialization, where it fixes the key order as exitCode,
 * timestamp, sessionId, payload. Input order does not matter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseInviaNotificaFilialeOnlineNew implements Parcelable {
    // region Fields

    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive long, so it is 0 when the JSON has no timestamp. NON_NULL never drops it, since
    // a primitive cannot be null.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private PayloadResponseInviaNotificaFilialeOnlineNew payload;

    // endregion


    //region Costruttori

    public ResponseInviaNotificaFilialeOnlineNew() {
    }

    public ResponseInviaNotificaFilialeOnlineNew(String exitCode, long timestamp, String sessionId, PayloadResponseInviaNotificaFilialeOnlineNew payload) {
        this.exitCode = exitCode;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.payload = payload;
    }

    //endregion

    //region Getters & Setters

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public PayloadResponseInviaNotificaFilialeOnlineNew getPayload() {
        return payload;
    }

    public void setPayload(PayloadResponseInviaNotificaFilialeOnlineNew payload) {
        this.payload = payload;
    }

    //endregion


    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    // Mirrors writeToParcel: a string, a long, a string, then the payload. readParcelable needs
    // the payload class's loader to locate its CREATOR. A payload written as null comes back as
    // null.
    protected ResponseInviaNotificaFilialeOnlineNew(Parcel in) {
        exitCode = in.readString();
        timestamp = in.readLong();
        sessionId = in.readString();
        payload = in.readParcelable(PayloadResponseInviaNotificaFilialeOnlineNew.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exitCode);
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        // Writes the payload's class name followed by its own fields. A flags value of 0 means no
        // special write handling is requested.
        dest.writeParcelable(payload, 0);
    }

    // The static CREATOR Android requires. It delegates to the protected Parcel constructor.
    public static final Parcelable.Creator<ResponseInviaNotificaFilialeOnlineNew> CREATOR = new Parcelable.Creator<ResponseInviaNotificaFilialeOnlineNew>() {
        @Override
        public ResponseInviaNotificaFilialeOnlineNew createFromParcel(Parcel in) {
            return new ResponseInviaNotificaFilialeOnlineNew(in);
        }

        @Override
        public ResponseInviaNotificaFilialeOnlineNew[] newArray(int size) {
            return new ResponseInviaNotificaFilialeOnlineNew[size];
        }
    };

    //endregion
}
