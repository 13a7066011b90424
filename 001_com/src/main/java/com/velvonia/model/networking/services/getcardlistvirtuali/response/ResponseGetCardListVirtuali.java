/*
 * Holds the top-level reply of the virtual card list service. Jackson fills it from JSON, and
 * Android passes it between components as a Parcelable. The payload object carries the card data,
 * while timestamp, sessionId and exitCode describe the call itself. Writing to and reading from a
 * Parcel use one fixed field order, and the payload nests through its own CREATOR.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing the parse, and null fields are left out when
 * the object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetCardListVirtuali implements Parcelable {

    /**
     * This field is a primitive long, so a reply without this key leaves it at 0 rather than null.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseGetCardListVirtualiPayload payload;
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Jackson needs this no-arg constructor before it sets each annotated field.
     */
    public ResponseGetCardListVirtuali() {}

    /**
     * Fields are read in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later value.
     */
    protected ResponseGetCardListVirtuali(Parcel in) {
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        // When a null payload was written, readParcelable returns null, so getPayload can return
        // null after a round trip.
        this.payload = in.readParcelable(ResponseGetCardListVirtualiPayload.class.getClassLoader());
        this.exitCode = in.readString();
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

    public ResponseGetCardListVirtualiPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseGetCardListVirtualiPayload payload) {
        this.payload = payload;
    }

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.exitCode);
    }

    public static final Creator<ResponseGetCardListVirtuali> CREATOR = new Creator<ResponseGetCardListVirtuali>() {
        @Override
        public ResponseGetCardListVirtuali createFromParcel(Parcel in) {
            return new ResponseGetCardListVirtuali(in);
        }

        @Override
        public ResponseGetCardListVirtuali[] newArray(int size) {
            return new ResponseGetCardListVirtuali[size];
        }
    };
}
