/*
 * Holds the JSON response of the RichiestaEPinSimulation call and lets part of it travel between
 * Android components as a Parcelable. Jackson fills the fields through their @JsonProperty names,
 * ignores unknown keys, and leaves out null fields when writing. The payload and techPayload
 * fields nest the two sibling response classes. writeToParcel and the Parcel constructor must stay
 * in step, because fields are read back in the same order they were written.
 */
package com.velvonia.model.networking.services.richiestaepinsimulation.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRichiestaEPinSimulation implements Parcelable {

	/**
	 * Typed as Object so Jackson keeps whatever JSON shape arrives here, whether a string, a
	 * number, an object or an array.
	 */
	@JsonProperty("messageCode")
	private Object messageCode;

	/**
	 * Starts as an empty list, so a response without this key still returns a non-null list unless
	 * the setter later replaces it with null.
	 */
	@JsonProperty("returnMessageCodes")
	private List<Object> returnMessageCodes = new ArrayList<Object>();

	/**
	 * Primitive long, so it reads 0 when the JSON has no timestamp.
	 */
	@JsonProperty("timestamp")
	private long timestamp;

	@JsonProperty("sessionId")
	private String sessionId;

	@JsonProperty("payload")
	private ResponseRichiestaEPinSimulationPayload payload;

	@JsonProperty("techPayload")
	private ResponseRichiestaEPinSimulationTechPayload techPayload;

	@JsonProperty("exitCode")
	private String exitCode;

	@JsonProperty("messageCode")
	public Object getMessageCode() {
		return messageCode;
	}

	@JsonProperty("messageCode")
	public void setMessageCode(Object messageCode) {
		this.messageCode = messageCode;
	}

	@JsonProperty("returnMessageCodes")
	public List<Object> getReturnMessageCodes() {
		return returnMessageCodes;
	}

	@JsonProperty("returnMessageCodes")
	public void setReturnMessageCodes(List<Object> returnMessageCodes) {
		this.returnMessageCodes = returnMessageCodes;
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

	public ResponseRichiestaEPinSimulationPayload getPayload() {
		return payload;
	}

	public void setPayload(ResponseRichiestaEPinSimulationPayload payload) {
		this.payload = payload;
	}

	@JsonProperty("techPayload")
	public ResponseRichiestaEPinSimulationTechPayload getTechPayload() {
		return techPayload;
	}

	@JsonProperty("techPayload")
	public void setTechPayload(ResponseRichiestaEPinSimulationTechPayload techPayload) {
		this.techPayload = techPayload;
	}

	public String getExitCode() {
		return exitCode;
	}

	public void setExitCode(String exitCode) {
		this.exitCode = exitCode;
	}

	public ResponseRichiestaEPinSimulation() {
	}

	//PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only timestamp, sessionId, payload and exitCode are written. After a round trip, messageCode
	 * and techPayload are null, and returnMessageCodes is the empty list from its initializer.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timestamp);
		dest.writeString(this.sessionId);
		dest.writeParcelable(this.payload, flags);
		dest.writeString(this.exitCode);
	}

	/**
	 * Reads in exactly the write order. The payload is read with its own class's loader so that
	 * readParcelable can find that class's CREATOR.
	 */
	protected ResponseRichiestaEPinSimulation(Parcel in) {
		this.timestamp = in.readLong();
		this.sessionId = in.readString();
		this.payload = in.readParcelable(ResponseRichiestaEPinSimulationPayload.class.getClassLoader());
		this.exitCode = in.readString();
	}

	public static final Parcelable.Creator<ResponseRichiestaEPinSimulation> CREATOR = new Parcelable.Creator<ResponseRichiestaEPinSimulation>() {
		@Override
		public ResponseRichiestaEPinSimulation createFromParcel(Parcel source) {
			return new ResponseRichiestaEPinSimulation(source);
		}

		@Override
		public ResponseRichiestaEPinSimulation[] newArray(int size) {
			return new ResponseRichiestaEPinSimulation[size];
		}
	};
}
