/*
 * Maps the JSON response envelope (exit code, timestamp, session id, a nested payload and return
 * messages) and can be passed between Android components as a Parcelable. Jackson fills it through
 * the annotated setters and the fields. The nested payload is parcelled as its own Parcelable, and
 * the parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package com.velvonia.model.networking.services.prelevaAnteprimaPrestiti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys in the response are ignored rather than failing the mapping; esitoPagamento is not
 * in the order list, so on output Jackson places it after the listed keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload",
        "returnMessages"
})
public class ResponsePrelevaAnteprimaPrestiti implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    // This is a primitive long, so a missing key leaves 0, and NON_NULL never removes it from the
    // output.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("esitoPagamento")
    private String esitoPagamento;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponsePrelevaAnteprimaPrestitiPayload payload;

    @JsonProperty("returnMessages")
    private String returnMessages;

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

    @JsonProperty("esitoPagamento")
    public String getEsitoPagamento() {
        return esitoPagamento;
    }

    @JsonProperty("esitoPagamento")
    public void setEsitoPagamento(String esitoPagamento) {
        this.esitoPagamento = esitoPagamento;
    }

    @JsonProperty("payload")
    public ResponsePrelevaAnteprimaPrestitiPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponsePrelevaAnteprimaPrestitiPayload payload) {
        this.payload = payload;
    }

    // There is no annotation on this getter or the setter below, but the field's @JsonProperty
    // still binds the "returnMessages" property.
    public String getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(String returnMessages) {
        this.returnMessages = returnMessages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the parcel constructor reads them; writeParcelable
        // stores the payload's class name before its contents, so a null payload comes back as
        // null.
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.esitoPagamento);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.returnMessages);
    }

    public ResponsePrelevaAnteprimaPrestiti() {}

    protected ResponsePrelevaAnteprimaPrestiti(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.esitoPagamento = in.readString();
        this.sessionId = in.readString();
        // The payload class loader is passed so that readParcelable can find the payload's CREATOR
        // from the class name written in the parcel.
        this.payload = in.readParcelable(ResponsePrelevaAnteprimaPrestitiPayload.class.getClassLoader());
        this.returnMessages = in.readString();
    }

    public static final Parcelable.Creator<ResponsePrelevaAnteprimaPrestiti> CREATOR = new Parcelable.Creator<ResponsePrelevaAnteprimaPrestiti>() {
        @Override
        public ResponsePrelevaAnteprimaPrestiti createFromParcel(Parcel source) {
            return new ResponsePrelevaAnteprimaPrestiti(source);
        }

        @Override
        public ResponsePrelevaAnteprimaPrestiti[] newArray(int size) {
            return new ResponsePrelevaAnteprimaPrestiti[size];
        }
    };
}
