/*
 * Wraps the reply to an F24 payment simulation request: exit code, timestamp and session id, the
 * business payload, and a separate technical payload. Jackson reads the JSON keys into the
 * annotated fields and ignores any it does not know. On output it writes the four listed keys in
 * the declared order and omits null ones. The same object can travel in a Parcel, with
 * writeToParcel and the protected constructor sharing one fixed sequence of five values.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"exitCode",
		"timestamp",
		"sessionId",
		"payload"
})
public class ResponseF24PaymentSimulation implements Parcelable
{
	@JsonProperty("exitCode")
	private String exitCode;

	@JsonProperty("timestamp")
	private long timestamp;

	@JsonProperty("sessionId")
	private String sessionId;

	@JsonProperty("payload")
	private ResponseF24PaymentSimulationPayload payload;

	// techPayload is a separate object from payload and has its own key in the JSON.
	@JsonProperty("techPayload")
	private TechPayload techPayload;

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
	public ResponseF24PaymentSimulationPayload getPayload()
	{
		return payload;
	}

	@JsonProperty("payload")
	public void setPayload(final ResponseF24PaymentSimulationPayload payload)
	{
		this.payload = payload;
	}

	// Unlike the other accessors, these carry no @JsonProperty. The field annotation alone binds
	// them to the techPayload key.
	public TechPayload getTechPayload()
	{
		return techPayload;
	}

	public void setTechPayload(final TechPayload techPayload)
	{
		this.techPayload = techPayload;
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
		dest.writeParcelable(this.techPayload, flags);
	}

	public ResponseF24PaymentSimulation() {}

	// Reads in the write order: exitCode, timestamp, sessionId, payload, techPayload. Inserting a
	// field in only one of the two methods shifts every later read.
	protected ResponseF24PaymentSimulation(final Parcel in)
	{
		this.exitCode = in.readString();
		this.timestamp = in.readLong();
		this.sessionId = in.readString();
		this.payload = in.readParcelable(ResponseF24PaymentSimulationPayload.class.getClassLoader());
		this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
	}

	public static final Parcelable.Creator<ResponseF24PaymentSimulation> CREATOR = new Parcelable.Creator<ResponseF24PaymentSimulation>()
	{
		@Override
		public ResponseF24PaymentSimulation createFromParcel(final Parcel source)
		{
			return new ResponseF24PaymentSimulation(source);
		}

		@Override
		public ResponseF24PaymentSimulation[] newArray(final int size)
		{
			return new ResponseF24PaymentSimulation[size];
		}
	};
}
