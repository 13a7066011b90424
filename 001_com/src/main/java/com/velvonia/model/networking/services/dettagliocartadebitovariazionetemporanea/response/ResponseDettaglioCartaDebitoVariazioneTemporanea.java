/*
 * Top-level object for one JSON response: a text exit code, a numeric timestamp, a session id and
 * a nested payload, which in turn holds the group of four items. Jackson builds it through the
 * no-argument constructor and setters and ignores unknown keys. It can be passed whole in a
 * Parcel, with the payload written as a nested Parcelable in the same call.
 */
package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDettaglioCartaDebitoVariazioneTemporanea implements Parcelable{


    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Primitive long, so a missing key leaves 0, and the getter returns a boxed value that is
     * never null.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload payload;

    public ResponseDettaglioCartaDebitoVariazioneTemporanea() {
    }

    /**
     * Reads exitCode, timestamp, sessionId and payload in that fixed order, the same order
     * writeToParcel uses; the payload's own class loader lets the Parcel resolve its class.
     */
    protected ResponseDettaglioCartaDebitoVariazioneTemporanea(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        this.payload = in.readParcelable(ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload.class.getClassLoader());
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
    public ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the payload recurses through the payload, the item group and the items, so the
        // whole response tree ends up in this one Parcel.
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
    }

    /**
     * Android looks up this static field by name to recreate the object from a Parcel.
     */
    public static final Creator<ResponseDettaglioCartaDebitoVariazioneTemporanea> CREATOR = new Creator<ResponseDettaglioCartaDebitoVariazioneTemporanea>() {
        @Override
        public ResponseDettaglioCartaDebitoVariazioneTemporanea createFromParcel(Parcel in) {
            return new ResponseDettaglioCartaDebitoVariazioneTemporanea(in);
        }

        @Override
        public ResponseDettaglioCartaDebitoVariazioneTemporanea[] newArray(int size) {
            return new ResponseDettaglioCartaDebitoVariazioneTemporanea[size];
        }
    };
}
