/*
 * Models a transaction-split response with exit code, timestamp, session id and a payload listing
 * Transaction objects. Jackson reads it from JSON, and it is passed between Android components as
 * a Parcelable. The Parcel form holds exitCode as a string, timestamp as a long and sessionId as a
 * string, in that order. The Parcel constructor reads those values back through the setters. The
 * payload is reached only through its getter and setter.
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
 * JSON keys are written in the order exitCode, timestamp, sessionId, payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class PfmTransactionSplitResponse implements Parcelable
{

	@JsonProperty("payload")
	private Payload payload;
	@JsonProperty("exitCode")
	private String exitCode;
	@JsonProperty("timestamp")
	private long timestamp;
	@JsonProperty("sessionId")
	private String sessionId;
	
	// Delegates to the protected Parcel constructor; newArray only allocates an array of the given
	// size, with every slot null.
	public static final Creator<PfmTransactionSplitResponse> CREATOR = new Creator<PfmTransactionSplitResponse>()
	{

        @Override
        public PfmTransactionSplitResponse createFromParcel(Parcel parcel)
        {
            return parseTransactionSplitResponse(parcel);
        }

        @Override
        public PfmTransactionSplitResponse[] newArray(int i)
        {
            return newTransactionSplitResponseArray(i);
        }

        private PfmTransactionSplitResponse parseTransactionSplitResponse(Parcel parcel)
        {
            return new PfmTransactionSplitResponse(parcel);
        }

        private PfmTransactionSplitResponse[] newTransactionSplitResponseArray(int size)
        {
            return new PfmTransactionSplitResponse[size];
        }

	};
	
	public PfmTransactionSplitResponse(){}
	
	// Reads string, long, string in exactly the order writeToParcel writes them, so adding a field
	// means changing both methods at the same position.
	protected PfmTransactionSplitResponse(Parcel parcel)
	{
		setExitCode(parcel.readString());
		setTimestamp(parcel.readLong());
		setSessionId(parcel.readString());
	}
	
	@Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(this.exitCode);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.sessionId);
    }

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getExitCode()
	{
		return exitCode;
	}

	public void setExitCode(String exitCode)
	{
		this.exitCode = exitCode;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public Payload getPayload()
	{
		return payload;
	}

	public void setPayload(Payload payload)
	{
		this.payload = payload;
	}



	// Inner, non-static class, so each Payload instance is tied to an enclosing response object.
	public class Payload {
		
		@JsonProperty("transactions")
		private List<Transaction> mTransactions;
	
		public List<Transaction> getmTransactions()
		{
			return mTransactions;
		}
	
		public void setmTransactions(List<Transaction> mTransactions)
		{
			this.mTransactions = mTransactions;
		}
	}
}
