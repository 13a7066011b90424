/*
 * Models the full response to the request built from RequestNfcGetSamsungPayInfo: an exit code, a
 * timestamp, a session id and a nested PayloadResponseNfcGetSamsungPayInfo. Jackson fills it from
 * JSON through the annotated accessors and fields and ignores unknown keys. The object can also be
 * rebuilt from a Parcel. The payload is null when the JSON has no payload key.
 */
package com.velvonia.model.networking.services.nfc.samsungpay.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class ResponseNfcGetSamsungPayInfo implements Parcelable {

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * This is a primitive, so an absent timestamp key leaves it at 0. NON_NULL never omits it on
     * output, because a long cannot be null.
     */
    @SuppressWarnings("WeakerAccess")
    @JsonProperty("timestamp")
    private long timestamp;

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("sessionId")
    private String sessionId;

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("payload")
    private PayloadResponseNfcGetSamsungPayInfo payload;


    public ResponseNfcGetSamsungPayInfo() {
    }

    /**
     * Sets all four members directly, without going through Jackson.
     */
    public ResponseNfcGetSamsungPayInfo(final String exitCode,
                                        final long timestamp,
                                        final String sessionId,
                                        final PayloadResponseNfcGetSamsungPayInfo payload) {

        this.exitCode = exitCode;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.payload = payload;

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
    public PayloadResponseNfcGetSamsungPayInfo getPayload() {
        return payload;
    }

    /**
     * The annotation ties this setter to the payload key, so Jackson uses it even though its name
     * does not match getPayload.
     */
    @JsonProperty("payload")
    public void setPayloadResponse(PayloadResponseNfcGetSamsungPayInfo payload) {
        this.payload = payload;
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
        dest.writeParcelable(this.payload, flags);
    }

    protected ResponseNfcGetSamsungPayInfo(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        // The class loader lets the Parcel find the CREATOR of
        // PayloadResponseNfcGetSamsungPayInfo. A payload written as null comes back as null.
        this.payload = in.readParcelable(PayloadResponseNfcGetSamsungPayInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseNfcGetSamsungPayInfo> CREATOR = new Parcelable.Creator<ResponseNfcGetSamsungPayInfo>() {
        @Override
        public ResponseNfcGetSamsungPayInfo createFromParcel(Parcel source) {
            return new ResponseNfcGetSamsungPayInfo(source);
        }

        @Override
        public ResponseNfcGetSamsungPayInfo[] newArray(int size) {
            return new ResponseNfcGetSamsungPayInfo[size];
        }
    };
}
