/*
 * Reply of the doGiroTransfer calls, read by Jackson and also Parcelable, which lets it be put in
 * Android Intents or Bundles. Jackson maps the four JSON keys to fields via the setters.
 * writeToParcel and the Parcel constructor copy the same fields in one fixed order, and the nested
 * payload is rebuilt by ResponseDoGiroTransferPayload's own CREATOR.
 */
package com.velvonia.model.networking.services.doGiroTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys in the reply are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode","timestamp","sessionId","payload"})
public class ResponseDoGiroTransfer implements Parcelable {

	@JsonProperty("exitCode")
	private String exitCode;
	// Primitive long, so a timestamp missing from the reply stays 0.
	@JsonProperty("timestamp")
	private long timestamp;
	@JsonProperty("sessionId")
	private String sessionId;
	@JsonProperty("payload")
	private ResponseDoGiroTransferPayload payload;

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

	@JsonProperty("payload")
	public ResponseDoGiroTransferPayload getPayload() {
		return payload;
	}

	@JsonProperty("payload")
	public void setPayload(ResponseDoGiroTransferPayload payload) {
		this.payload = payload;
	}

	// Zero, meaning the parceled data holds no file descriptors.
	@Override
	public int describeContents() {
		return 0;
	}

	// The write order exitCode, timestamp, sessionId, payload must match the reads in the Parcel
	// constructor. Swapping two writes would misread every later field.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.exitCode);
		dest.writeLong(this.timestamp);
		dest.writeString(this.sessionId);
		dest.writeParcelable(this.payload, flags);
	}

	public ResponseDoGiroTransfer() {
	}

	protected ResponseDoGiroTransfer(Parcel in) {
		this.exitCode = in.readString();
		this.timestamp = in.readLong();
		this.sessionId = in.readString();
		// The payload class's loader is needed to find its CREATOR. A null payload written above
		// reads back as null.
		this.payload = in.readParcelable(ResponseDoGiroTransferPayload.class.getClassLoader());
	}

	// Android looks up this static CREATOR field to rebuild instances from a Parcel.
	public static final Parcelable.Creator<ResponseDoGiroTransfer> CREATOR = new Parcelable.Creator<ResponseDoGiroTransfer>() {
		@Override
		public ResponseDoGiroTransfer createFromParcel(Parcel source) {
			return new ResponseDoGiroTransfer(source);
		}

		@Override
		public ResponseDoGiroTransfer[] newArray(int size) {
			return new ResponseDoGiroTransfer[size];
		}
	};
}
