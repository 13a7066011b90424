/*
 * Models the server's reply to an F24 payment execution: an exit code, a numeric timestamp, a
 * session id and a payload whose idDelega is surfaced directly. Jackson fills it from JSON,
 * skipping unknown keys and leaving null fields out on output. Android can pass it between
 * components as a Parcelable. writeToParcel and the protected Parcel constructor must handle the
 * four fields in the same order: exitCode, timestamp, sessionId, payload.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classe che rappresenta la risposta del server all'esecuzione del pagamento F24
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseF24PaymentExecution implements Parcelable
{
	@JsonProperty("exitCode")
	private String exitCode;

	/**
	 * This is a primitive, so a JSON body without timestamp leaves it at 0, and NON_NULL never
	 * drops it on output.
	 */
	@JsonProperty("timestamp")
	private long timestamp;

	@JsonProperty("sessionId")
	private String sessionId;

	@JsonProperty("payload")
	private ResponseF24PaymentExecutionPayload payload;

	@JsonProperty("exitCode")
	public String getExitCode()
	{
		return exitCode;
	}

	@JsonProperty("exitCode")
	public void setExitCode(final String exitCode)
	{
		this.exitCode = exitCode;
	}


	/**
	 * Returns the payload's idDelega, or an empty string when no payload was received, so callers
	 * need no null check on payload. The result can still be null if the payload itself carries no
	 * idDelega.
	 */
	public String getIdDelega()
	{
		return payload != null ? payload.getIdDelega() : "";
	}

	@JsonProperty("timestamp")
	public long getTimestamp()
	{
		return timestamp;
	}

	@JsonProperty("timestamp")
	public void setTimestamp(final long timestamp)
	{
		this.timestamp = timestamp;
	}

	@JsonProperty("sessionId")
	public String getSessionId()
	{
		return sessionId;
	}

	@JsonProperty("sessionId")
	public void setSessionId(final String sessionId)
	{
		this.sessionId = sessionId;
	}

	@JsonProperty("payload")
	public ResponseF24PaymentExecutionPayload getPayload()
	{
		return payload;
	}

	@JsonProperty("payload")
	public void setPayload(final ResponseF24PaymentExecutionPayload payload)
	{
		this.payload = payload;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeString(this.exitCode);
		dest.writeLong(this.timestamp);
		dest.writeString(this.sessionId);
		dest.writeParcelable(this.payload, flags);
	}

	public ResponseF24PaymentExecution()
	{
	}


	protected ResponseF24PaymentExecution(final Parcel in)
	{
		this.exitCode = in.readString();
		this.timestamp = in.readLong();
		this.sessionId = in.readString();
		this.payload = in.readParcelable(ResponseF24PaymentExecutionPayload.class.getClassLoader());
	}


	public static final Creator<ResponseF24PaymentExecution> CREATOR = new Creator<ResponseF24PaymentExecution>()
	{
		@Override
		public ResponseF24PaymentExecution createFromParcel(final Parcel in)
		{
			return new ResponseF24PaymentExecution(in);
		}

		@Override
		public ResponseF24PaymentExecution[] newArray(final int size)
		{
			return new ResponseF24PaymentExecution[size];
		}
	};
}
