/*
 * Models the card-info response: Jackson fills timestamp, sessionId, exitCode and a nested payload
 * from the server JSON, and ServiceGetInfoCarta then caches it, tags it and posts it on an
 * EventBus. Unlike the request, the tag is also written to and read from the Parcel, so it
 * survives being passed between components. isSafeInfoCarta gives callers a single check that the
 * nested card data is present before they read it.
 */
package com.velvonia.model.networking.services.getinfocarta;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetInfoCarta implements Parcelable {

    //////////////////////////////////////////////////
    // ATTRIBUTES
    //////////////////////////////////////////////////

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseGetInfoCartaPayload payload;

    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Copied by ServiceGetInfoCarta from the originating request before posting; excluded from
     * JSON but kept in the Parcel.
     */
    @JsonIgnore
    private String _tag;

    //////////////////////////////////////////////////
    // ACCESSOR METHODS
    //////////////////////////////////////////////////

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

    public ResponseGetInfoCartaPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseGetInfoCartaPayload payload) {
        this.payload = payload;
    }

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    //////////////////////////////////////////////////
    // CONSTRUCTOR
    //////////////////////////////////////////////////

    public ResponseGetInfoCarta() {
        /* Il costruttore di default non deve fare assolutamente nulla, serve a Jackson per deserializzare l'oggetto */
    }

    ///////////////////////////////////////////////////////
    // PARCELABLE IMPLEMENTATION
    ///////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTag() {
        return _tag;
    }

    public void setTag(String _tag) {
        this._tag = _tag;
    }

    /**
     * Reads the five fields in the same order writeToParcel writes them: timestamp, sessionId,
     * payload, exitCode, tag. Changing the order in one place without the other misaligns the
     * stream.
     */
    protected ResponseGetInfoCarta(Parcel in) {
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        this.payload = in.readParcelable(ResponseGetInfoCartaPayload.class.getClassLoader());
        this.exitCode = in.readString();
        this._tag = in.readString();
    }

    public static final Parcelable.Creator<ResponseGetInfoCarta> CREATOR = new Parcelable.Creator<ResponseGetInfoCarta>() {
        @Override
        public ResponseGetInfoCarta createFromParcel(Parcel source) {
            return new ResponseGetInfoCarta(source);
        }

        @Override
        public ResponseGetInfoCarta[] newArray(int size) {
            return new ResponseGetInfoCarta[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.exitCode);
        dest.writeString(this._tag);
    }

    /**
     * Returns true only when the response, its payload and the payload's infoCarta are all
     * non-null; for example, a response whose JSON has no payload property yields false rather
     * than a NullPointerException on a later getInfoCarta call.
     */
    public static boolean isSafeInfoCarta(ResponseGetInfoCarta info) {
        return info != null
                && info.getPayload() != null
                && info.getPayload().getInfoCarta() != null;
    }
}
