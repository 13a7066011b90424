/*
 * Nested payload of the RichiestaEPinSimulation response; it carries only the idOp string. Jackson
 * binds it from the "payload" key of the outer response. The outer response writes it into the
 * same Parcel through writeParcelable, so its one-string layout becomes part of the outer
 * response's Parcel layout.
 */
package com.velvonia.model.networking.services.richiestaepinsimulation.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRichiestaEPinSimulationPayload implements Parcelable {

	@JsonProperty("idOp")
	private String idOp;

	@JsonProperty("idOp")
	public String getIdOp() {
		return idOp;
	}

	@JsonProperty("idOp")
	public void setIdOp(String idOp) {
		this.idOp = idOp;
	}

	public ResponseRichiestaEPinSimulationPayload() {
	}

	//PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The whole Parcel layout is this one string. A null idOp is written and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.idOp);
	}

	protected ResponseRichiestaEPinSimulationPayload(Parcel in) {
		this.idOp = in.readString();
	}

	public static final Parcelable.Creator<ResponseRichiestaEPinSimulationPayload> CREATOR = new Parcelable.Creator<ResponseRichiestaEPinSimulationPayload>() {
		@Override
		public ResponseRichiestaEPinSimulationPayload createFromParcel(Parcel source) {
			return new ResponseRichiestaEPinSimulationPayload(source);
		}

		@Override
		public ResponseRichiestaEPinSimulationPayload[] newArray(int size) {
			return new ResponseRichiestaEPinSimulationPayload[size];
		}
	};
}
