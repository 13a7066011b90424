/*
 * Server reply to the transaction execution call: an exitCode, a timestamp, a sessionId, a payload
 * of the type shared with the PT flow, and returnMessages. Jackson maps it from JSON, skipping
 * unknown keys, and Parcelable lets it travel between Android components. The static
 * getDataRevocabilita digs the revocability date out of the payload's bollettino with a null check
 * at each step.
 */
package com.velvonia.model.networking.services.transactionexecutionisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.transactionexecutionpt.ResponseTransactionExecutionPTAndISPPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "exitCode", "timestamp", "sessionId", "payload" })
public class ResponseTransactionExecutionISP implements Parcelable
{
    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive, so a reply without a timestamp yields 0.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseTransactionExecutionPTAndISPPayload payload;

    /**
     * @return exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode()
    {
        return exitCode;
    }

    /**
     * @param exitCode exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode)
    {
        this.exitCode = exitCode;
    }

    /**
     * @return timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * @param timestamp timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * @return sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * @param sessionId sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /**
     * @return payload
     */
    @JsonProperty("payload")
    public ResponseTransactionExecutionPTAndISPPayload getPayload()
    {
        return payload;
    }

    /**
     * @param payload payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseTransactionExecutionPTAndISPPayload payload)
    {
        this.payload = payload;
    }

    // Mapped from the "returnMessages" key and parceled last, after the payload.
    @JsonProperty("returnMessages")
    private ErrorNetwork.ReturnMessages returnMessages;

    public ErrorNetwork.ReturnMessages getReturnMessages()
    {
        return returnMessages;
    }

    public void setReturnMessages(ErrorNetwork.ReturnMessages returnMessages)
    {
        this.returnMessages = returnMessages;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The five fields go in this order, and the Parcel constructor reads them back in the same
        // order; moving or adding a write without the matching read shifts every later value.
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
        dest.writeParcelable(this.returnMessages, flags);
    }

    public ResponseTransactionExecutionISP()
    {
    }

    protected ResponseTransactionExecutionISP(Parcel in)
    {
        // Reads the fields in the order writeToParcel wrote them.
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        this.payload = in.readParcelable(Bollettino.class.getClassLoader());
        this.returnMessages = in.readParcelable(ErrorNetwork.ReturnMessages.class.getClassLoader());
    }

    // CREATOR lets Android rebuild the response and arrays of it from a Parcel through the
    // protected constructor.
    public static final Parcelable.Creator<ResponseTransactionExecutionISP> CREATOR = new Parcelable.Creator<ResponseTransactionExecutionISP>()
    {
        @Override
        public ResponseTransactionExecutionISP createFromParcel(Parcel source)
        {
            return new ResponseTransactionExecutionISP(source);
        }

        @Override
        public ResponseTransactionExecutionISP[] newArray(int size)
        {
            return new ResponseTransactionExecutionISP[size];
        }
    };

    // True only when a payload was received or set.
    public boolean isPayloadSafelyAccessible()
    {
        return getPayload() != null;
    }

    public static long getDataRevocabilita(com.velvonia.model.networking.services.transactionexecutionisp.ResponseTransactionExecutionISP responseTransactionExecutionISP)
    {
        // Returns 0 when the response, its payload or the payload's bollettino is null, otherwise
        // the bollettino's date; for example a response whose payload has no bollettino gives 0.
        return responseTransactionExecutionISP != null && responseTransactionExecutionISP.getPayload() != null
                && responseTransactionExecutionISP.getPayload().getBollettino() != null
                ? responseTransactionExecutionISP.getPayload().getBollettino().getDataRevocabilita() : 0;
    }
}
