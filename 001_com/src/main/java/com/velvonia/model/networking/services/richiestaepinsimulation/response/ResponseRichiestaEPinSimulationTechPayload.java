/*
 * Holds the technical flags found under the techPayload key of the RichiestaEPinSimulation
 * response: two nullable Booleans and one string, bound by their exact JSON names OTP, OTS and
 * push. Because the flags are boxed, a caller can tell a missing key, which stays null, from an
 * explicit false.
 */
package com.velvonia.model.networking.services.richiestaepinsimulation.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRichiestaEPinSimulationTechPayload implements Parcelable {

	@JsonProperty("OTP")
	private Boolean OTP;

	@JsonProperty("OTS")
	private String OTS;

	@JsonProperty("push")
	private Boolean push;

	@JsonProperty("OTP")
	public Boolean getOTP() {
		return OTP;
	}

	@JsonProperty("OTP")
	public void setOTP(Boolean OTP) {
		this.OTP = OTP;
	}

	@JsonProperty("OTS")
	public String getOTS() {
		return OTS;
	}

	@JsonProperty("OTS")
	public void setOTS(String OTS) {
		this.OTS = OTS;
	}

	@JsonProperty("push")
	public Boolean getPush() {
		return push;
	}

	@JsonProperty("push")
	public void setPush(Boolean push) {
		this.push = push;
	}

	public ResponseRichiestaEPinSimulationTechPayload() {
	}

	//PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only OTS goes into the Parcel, so OTP and push come back null after unparceling. The outer
	 * response does not write techPayload, so this layout matters when an instance is parceled
	 * directly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.OTS);
	}

	protected ResponseRichiestaEPinSimulationTechPayload(Parcel in) {
		this.OTS = in.readString();
	}

	public static final Parcelable.Creator<ResponseRichiestaEPinSimulationTechPayload> CREATOR = new Parcelable.Creator<ResponseRichiestaEPinSimulationTechPayload>() {
		@Override
		public ResponseRichiestaEPinSimulationTechPayload createFromParcel(Parcel source) {
			return new ResponseRichiestaEPinSimulationTechPayload(source);
		}

		@Override
		public ResponseRichiestaEPinSimulationTechPayload[] newArray(int size) {
			return new ResponseRichiestaEPinSimulationTechPayload[size];
		}
	};
}
