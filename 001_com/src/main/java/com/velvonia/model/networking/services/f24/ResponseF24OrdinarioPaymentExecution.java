/*
 * Models the response to an ordinary F24 payment execution. Jackson fills it from JSON and skips
 * unknown keys instead of failing the read, and Android components can pass it between them as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the four fields in the same
 * order, because a Parcel is read back by position.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseF24OrdinarioPaymentExecution implements Parcelable {

	@JsonProperty("exitCode")
	private String exitCode;

	@JsonProperty("timestamp")
	private long timestamp;
	
	@JsonProperty("sessionId")
	private String sessionId;

	@JsonProperty("payload")
	private ResponseF24OrdinarioPaymentExecutionPayload payload;


	@JsonProperty("exitCode")
	public String getExitCode() {
		return exitCode;
	}
	
	/**
	 * Returns an empty string when no payload arrived; otherwise it returns the payload's
	 * idDelega, which can itself be null. With Jackson's default auto-detection, this public
	 * getter is also written out as an idDelega property during serialization.
	 */
	public String getIdDelega()
	{
		return payload != null ? payload.getIdDelega() : "";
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

	@JsonProperty("payload")
	public ResponseF24OrdinarioPaymentExecutionPayload getPayload() {
		return payload;
	}
	@JsonProperty("payload")
	public void setPayload(ResponseF24OrdinarioPaymentExecutionPayload payload) {
		this.payload = payload;
	}
	
	public ResponseF24OrdinarioPaymentExecution() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.exitCode);
		dest.writeLong(this.timestamp);
		dest.writeString(this.sessionId);
		// payload may be null; writeParcelable then writes a null marker, and readParcelable below
		// gives null back.
		dest.writeParcelable(this.payload, flags);
	}

	protected ResponseF24OrdinarioPaymentExecution(Parcel in) {
		this.exitCode = in.readString();
		this.timestamp = in.readLong();
		this.sessionId = in.readString();
		// Passing the payload class's loader lets the Parcel find that class's CREATOR when it
		// rebuilds the object.
		this.payload = in.readParcelable(ResponseF24OrdinarioPaymentExecutionPayload.class.getClassLoader());
	}

	public static final Parcelable.Creator<ResponseF24OrdinarioPaymentExecution> CREATOR = new Parcelable.Creator<ResponseF24OrdinarioPaymentExecution>() {
		@Override
		public ResponseF24OrdinarioPaymentExecution createFromParcel(Parcel source) {
			return new ResponseF24OrdinarioPaymentExecution(source);
		}

		@Override
		public ResponseF24OrdinarioPaymentExecution[] newArray(int size) {
			return new ResponseF24OrdinarioPaymentExecution[size];
		}
	};
}
