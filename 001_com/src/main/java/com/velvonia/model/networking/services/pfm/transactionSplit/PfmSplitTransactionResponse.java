/*
 * Models the split-transaction response: exit code, timestamp, session id and a payload holding a
 * list of Transaction objects. Jackson fills it from JSON, and it passes between Android
 * components as a Parcelable. The Parcel layout is exitCode, timestamp, sessionId, then the nested
 * Payload. The CREATOR reads those four values back in the same order through the setters. Payload
 * parcels its list as a typed list, so reading it back depends on Transaction.CREATOR.
 */
package com.velvonia.model.networking.services.pfm.transactionSplit;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;

import java.util.List;

/**
 * The property order fixes the JSON key order as exitCode, payload, timestamp, sessionId, which
 * differs from the order of the fields below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "payload", "timestamp", "sessionId"})
public class PfmSplitTransactionResponse implements Parcelable
{

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so NON_NULL always writes it, and a response without a timestamp key keeps
    // 0.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private Payload payload;

    public static final Creator<PfmSplitTransactionResponse> CREATOR = new Creator<PfmSplitTransactionResponse>() {
        @Override
        public PfmSplitTransactionResponse createFromParcel(Parcel parcel) {
            return parseSplitTransactionResponse(parcel);
        }

        @Override
        public PfmSplitTransactionResponse[] newArray(int i) {
            return newSplitTransactionResponseArray(i);
        }

        // Uses the implicit no-argument constructor and the setters, reading string, long, string
        // and then the Payload in writeToParcel's order. readParcelable needs Payload's class
        // loader to find Payload.CREATOR and returns null when a null payload was written.
        private PfmSplitTransactionResponse parseSplitTransactionResponse(Parcel parcel)
        {
            PfmSplitTransactionResponse response = new PfmSplitTransactionResponse();
            response.setExitCode(parcel.readString());
            response.setTimestamp(parcel.readLong());
            response.setSessionId(parcel.readString());
            response.payload = parcel.readParcelable(Payload.class.getClassLoader());
            return response;
        }

        private PfmSplitTransactionResponse[] newSplitTransactionResponseArray(int size)
        {
            return new PfmSplitTransactionResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.exitCode);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.sessionId);
        // writeParcelable first writes the payload's class name so the reader can locate its
        // CREATOR, and a null payload writes only a null marker.
        parcel.writeParcelable(this.payload, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    // Static nested, so both Jackson and Payload.CREATOR can build it without an enclosing
    // response instance.
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Payload implements Parcelable {

        @JsonProperty("transactions")
        private List<Transaction> mTransactions;

        public static final Creator<Payload> CREATOR = new Creator<Payload>() {
            @Override
            public Payload createFromParcel(Parcel parcel) {
                return parsePayload(parcel);
            }

            @Override
            public Payload[] newArray(int i) {
                return newPayloadArray(i);
            }

            private Payload parsePayload(Parcel parcel)
            {
                return new Payload(parcel);
            }

            private Payload[] newPayloadArray(int size)
            {
                return new Payload[size];
            }

        };

        public Payload() {
        }

        protected Payload(Parcel parcel)
        {
            // createTypedArrayList returns null when writeTypedList wrote a null list, so a
            // missing transaction list comes back as null rather than empty.
            this.mTransactions = parcel.createTypedArrayList(Transaction.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeTypedList(this.mTransactions);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public List<Transaction> getmTransactions() {
            return mTransactions;
        }

        public void setmTransactions(List<Transaction> mTransactions) {
            this.mTransactions = mTransactions;
        }
    }
}
