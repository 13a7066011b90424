/*
 * Response envelope that Jackson builds from the prelogin reply and that Android can pass between
 * components as a Parcelable. Jackson fills the four private fields by their @JsonProperty names
 * and skips unknown properties; only the payload has a getter. writeToParcel and the Parcel
 * constructor must handle exitCode, timestamp, sessionId and payload in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.velvonia.model.networking.services.moneybox.preLogin.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseMoneybox implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseGetSaldiPayload payload;

    public ResponseGetSaldiPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {

        // Only the payload is printed; a missing payload gives fixed text instead of a
        // NullPointerException.
        return payload != null ? payload.toString() : "payload null";
    }

    /* RELATIVO AL PARCELABLE */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        // writeParcelable requires ResponseGetSaldiPayload to implement Parcelable; it is written
        // as a nested object that the constructor below reads back.
        dest.writeParcelable(this.payload, flags);
    }

    // No-argument constructor that Jackson needs to create the instance before it fills the
    // fields.
    public ResponseMoneybox() {
    }

    protected ResponseMoneybox(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        // The payload class's own loader is passed so the nested object can be found when it is
        // unparcelled.
        this.payload = in.readParcelable(ResponseGetSaldiPayload.class.getClassLoader());
    }

    public static final Creator<ResponseMoneybox> CREATOR = new Creator<ResponseMoneybox>() {
        @Override
        public ResponseMoneybox createFromParcel(Parcel source) {
            return new ResponseMoneybox(source);
        }

        @Override
        public ResponseMoneybox[] newArray(int size) {
            return new ResponseMoneybox[size];
        }
    };
}
