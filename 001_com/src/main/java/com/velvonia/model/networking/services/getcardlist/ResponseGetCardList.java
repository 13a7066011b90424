/*
 * Top-level card-list response decoded from JSON: a timestamp, a session id, an exit code string
 * and a payload holding the card lists. It is parceled field by field. The Parcel constructor must
 * read timestamp, sessionId, payload and exitCode in the same order that writeToParcel writes
 * them.
 */
package com.velvonia.model.networking.services.getcardlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetCardList implements Parcelable
{
	/**
	 * Primitive, so it is always serialized and is 0 when the JSON omits it.
	 */
	@JsonProperty("timestamp")
	private long						timestamp;

	@JsonProperty("sessionId")
	private String						sessionId;

	@JsonProperty("payload")
	private ResponseGetCardListPayload	payload;

	@JsonProperty("exitCode")
	private String						exitCode;

	public ResponseGetCardList()
	{
		super();
	}

	protected ResponseGetCardList(Parcel in)
	{
		timestamp = in.readLong();
		sessionId = in.readString();
		// Needs the payload class's loader to rebuild the nested Parcelable; a null payload
		// round-trips as null.
		payload = in.readParcelable(ResponseGetCardListPayload.class.getClassLoader());
		exitCode = in.readString();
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

	public ResponseGetCardListPayload getPayload()
	{
		return payload;
	}

	public void setPayload(ResponseGetCardListPayload payload)
	{
		this.payload = payload;
	}

	public String getExitCode()
	{
		return exitCode;
	}

	public void setExitCode(String exitCode)
	{
		this.exitCode = exitCode;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(timestamp);
		dest.writeString(sessionId);
		// Passes flags through to the nested payload's writeToParcel.
		dest.writeParcelable(payload, flags);
		dest.writeString(exitCode);
	}

	public static final Creator<ResponseGetCardList> CREATOR = new Creator<ResponseGetCardList>()
	{
		@Override
		public ResponseGetCardList createFromParcel(Parcel in)
		{
			return new ResponseGetCardList(in);
		}

		@Override
		public ResponseGetCardList[] newArray(int size)
		{
			return new ResponseGetCardList[size];
		}
	};
}
