/*
 * Top-level response envelope holding exitCode, timestamp and sessionId alongside a payload that
 * holds the MassimaleCartaCredito data. Jackson reads it from JSON and ignores unknown keys.
 * Parcelable lets the parsed response, nested payload included, be handed between Android
 * components. The Parcel constructor reads fields in the order writeToParcel writes them:
 * exitCode, timestamp, sessionId, payload. Changing one side without the other breaks unparceling.
 */
package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDettaglioCartaCreditoVariazioneTemporanea implements Parcelable {
    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Primitive long, so a response without the key keeps 0. The boxed getter never returns null,
     * so this value is always serialized.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload payload;

    public ResponseDettaglioCartaCreditoVariazioneTemporanea() {
    }

    protected ResponseDettaglioCartaCreditoVariazioneTemporanea(Parcel in) {
        exitCode = in.readString();
        timestamp = in.readLong();
        sessionId = in.readString();
        // The payload class loader lets readParcelable resolve the nested class written by
        // writeParcelable, and a null payload round-trips as null.
        payload = in.readParcelable(ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload.class.getClassLoader());
    }

    public static final Creator<ResponseDettaglioCartaCreditoVariazioneTemporanea> CREATOR = new Creator<ResponseDettaglioCartaCreditoVariazioneTemporanea>() {
        @Override
        public ResponseDettaglioCartaCreditoVariazioneTemporanea createFromParcel(Parcel in) {
            return new ResponseDettaglioCartaCreditoVariazioneTemporanea(in);
        }

        @Override
        public ResponseDettaglioCartaCreditoVariazioneTemporanea[] newArray(int size) {
            return new ResponseDettaglioCartaCreditoVariazioneTemporanea[size];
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
    public ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor.
        // Flags are passed on so the nested payload is written under the same conditions.
        dest.writeString(exitCode);
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeParcelable(payload, flags);
    }
}
