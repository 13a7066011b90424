/*
 * Models the reply of the split-transaction lookup: a status code string, a numeric timestamp, a
 * session id and a nested payload of transactions, each filled by Jackson from the matching JSON
 * key. Unknown keys in the reply are skipped, and null fields are left out when the object is
 * written back to JSON. The Parcel constructor and writeToParcel move the four fields in one fixed
 * order: exitCode, timestamp, sessionId, payload. Any added field must take the same position in
 * both.
 */
package com.velvonia.model.networking.services.pfm.getsplittedtransaction.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * La classe rappresenta la response del servizio di getSplittedTransaction di Pfm
 */
@SuppressWarnings("ALL")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PfmGetSplittedTransactionResponse implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private PfmGetSplittedTransactionResponsePayload payload;

    /**
     * Constructor without parameters
     * <p/>
     * It's needed by Jackson parser
     */
    public PfmGetSplittedTransactionResponse() {
    }

    /**
     * @return The exitCode
     */
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return The payload
     */
    public PfmGetSplittedTransactionResponsePayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    public void setPayload(PfmGetSplittedTransactionResponsePayload payload) {
        this.payload = payload;
    }

    protected PfmGetSplittedTransactionResponse(Parcel in) {
        exitCode = in.readString();
        timestamp = in.readLong();
        sessionId = in.readString();
        // Read last because writeToParcel writes it last. The payload class loader lets its
        // CREATOR be resolved, and a null payload comes back as null.
        payload = in.readParcelable(PfmGetSplittedTransactionResponsePayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exitCode);
        // writeLong keeps the full 64-bit value, which matches the readLong call in the Parcel
        // constructor.
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeParcelable(payload, flags);
    }

    public static final Parcelable.Creator<PfmGetSplittedTransactionResponse> CREATOR = new Parcelable.Creator<PfmGetSplittedTransactionResponse>() {
        @Override
        public PfmGetSplittedTransactionResponse createFromParcel(Parcel in) {
            return new PfmGetSplittedTransactionResponse(in);
        }

        @Override
        public PfmGetSplittedTransactionResponse[] newArray(int size) {
            return new PfmGetSplittedTransactionResponse[size];
        }
    };
}
