/*
 * Response of the MAV transaction execution call. It holds the exit code, timestamp, session id, a
 * payload wrapping the Mav record, and server return messages typed as
 * ErrorNetwork.ReturnMessages. Jackson fills it, skipping unknown keys and leaving null references
 * out when writing. As a Parcelable it writes the five fields in a fixed order, delegating the two
 * nested objects to their own Parcelable code. getDataRevocabilita reaches through payload and Mav
 * to expose a date that is 0 when any link is missing.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"exitCode",
		"timestamp",
		"sessionId",
		"payload"
})
public class ResponseMavTransactionExecution implements Parcelable {
	
	@JsonProperty("exitCode")
	private String exitCode;
	
	// Primitive long, so it defaults to 0 if the key is absent and is always serialized.
	@JsonProperty("timestamp")
	private long timestamp;
	
	@JsonProperty("sessionId")
	private String sessionId;
	
	@JsonProperty("payload")
	private ResponseMavTransactionExecutionPayload payload;
	
	// Not listed in JsonPropertyOrder, so Jackson writes it after the four ordered keys. It is
	// read from the "returnMessages" key through this field's annotation.
	@JsonProperty("returnMessages")
	private ErrorNetwork.ReturnMessages returnMessages;
	
	
	/**
	 * 
	 * @return
	 * The exitCode
	 */
	@JsonProperty("exitCode")
	public String getExitCode() {
		return exitCode;
	}
	
	/**
	 * 
	 * @param exitCode
	 * The exitCode
	 */
	@JsonProperty("exitCode")
	public void setExitCode(String exitCode) {
		this.exitCode = exitCode;
	}
	
	/**
	 * 
	 * @return
	 * The timestamp
	 */
	@JsonProperty("timestamp")
	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * 
	 * @param timestamp
	 * The timestamp
	 */
	@JsonProperty("timestamp")
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * 
	 * @return
	 * The sessionId
	 */
	@JsonProperty("sessionId")
	public String getSessionId() {
		return sessionId;
	}
	
	/**
	 * 
	 * @param sessionId
	 * The sessionId
	 */
	@JsonProperty("sessionId")
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * 
	 * @return
	 * The payload
	 */
	@JsonProperty("payload")
	public ResponseMavTransactionExecutionPayload getPayload() {
		return payload;
	}
	
	/**
	 * 
	 * @param payload
	 * The payload
	 */
	@JsonProperty("payload")
	public void setPayload(ResponseMavTransactionExecutionPayload payload) {
		this.payload = payload;
	}
	
	public ErrorNetwork.ReturnMessages getReturnMessages() {
		return returnMessages;
	}

	public void setReturnMessages(ErrorNetwork.ReturnMessages returnMessages) {
		this.returnMessages = returnMessages;
	}

	// Returns 0 because no file descriptors are written.
	@Override public int describeContents() {
          return 0;
	}

	// The order exitCode, timestamp, sessionId, payload, returnMessages must match the Parcel
	// constructor exactly. Nested objects are written with flags 0 rather than the caller's flags.
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.exitCode);
		dest.writeLong(this.timestamp);
		dest.writeString(this.sessionId);
		dest.writeParcelable(this.payload, 0);
		dest.writeParcelable(this.returnMessages, 0);
	}

	public ResponseMavTransactionExecution() {
	}

	// Reads fields in write order. Each nested Parcelable is resolved with its own class loader,
	// and a null written for either comes back as null.
	protected ResponseMavTransactionExecution(Parcel in) {
		this.exitCode = in.readString();
		this.timestamp = in.readLong();
		this.sessionId = in.readString();
		this.payload = in.readParcelable(ResponseMavTransactionExecutionPayload.class.getClassLoader());
		this.returnMessages = in.readParcelable(ErrorNetwork.ReturnMessages.class.getClassLoader());
	}

	public static final Creator<ResponseMavTransactionExecution> CREATOR = new Creator<ResponseMavTransactionExecution>() {
		public ResponseMavTransactionExecution createFromParcel(Parcel source) {
			return new ResponseMavTransactionExecution(source);
		}

		public ResponseMavTransactionExecution[] newArray(int size) {
			return new ResponseMavTransactionExecution[size];
		}
	};

	// Null-safe shortcut: it returns 0 when payload is null or its Mav is null, and otherwise
	// Mav.getDataRevocabilita, which also turns a null date into 0. For example, a payload present
	// but holding no Mav gives 0.
	public long getDataRevocabilita() {
		return this.getPayload() != null && this.getPayload().getMav() != null ? this.getPayload().getMav().getDataRevocabilita() : 0;
	}
}
