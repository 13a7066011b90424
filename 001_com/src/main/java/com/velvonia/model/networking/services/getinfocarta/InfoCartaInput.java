/*
 * Holds the card-info request fields chiaveAnagrafica, flagSaldo, ibanSF and pan, and moves them
 * both as JSON through Jackson and as an Android Parcelable. Jackson ignores unknown properties
 * when reading and omits null strings when writing, while flagSaldo, being a primitive, is always
 * written.
 */
package com.velvonia.model.networking.services.getinfocarta;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InfoCartaInput implements Parcelable {

	@JsonProperty("chiaveAnagrafica")
	private String chiaveAnagrafica;
	@JsonProperty("flagSaldo")
	private boolean flagSaldo;
	@JsonProperty("ibanSF")
	private String ibanSF;
	@JsonProperty("pan")
	private String pan;

	public String getChiaveAnagrafica() {
		return chiaveAnagrafica;
	}

	public void setChiaveAnagrafica(String chiaveAnagrafica) {
		this.chiaveAnagrafica = chiaveAnagrafica;
	}

	public boolean getFlagSaldo() {
		return flagSaldo;
	}

	public void setFlagSaldo(boolean flagSaldo) {
		this.flagSaldo = flagSaldo;
	}

	public String getIbanSF() {
		return ibanSF;
	}

	public void setIbanSF(String ibanSF) {
		this.ibanSF = ibanSF;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public InfoCartaInput() {
	}

	@Override
	public String toString() {
		return
			"ClassPojo [chiaveAnagrafica = "+ chiaveAnagrafica + ", flagSaldo = "+ flagSaldo+ ", ibanSF = "+ ibanSF+ ", pan = "+ pan+ "]";
	}

	///////////////////////////////////////////////////////
	// PARCELABLE IMPLEMENTATION
	///////////////////////////////////////////////////////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.chiaveAnagrafica);
		// The boolean travels as one byte, 1 for true and 0 for false, and the Parcel constructor
		// reads any non-zero byte back as true.
		dest.writeByte((byte) (this.flagSaldo ? 1 : 0));
		dest.writeString(this.ibanSF);
		dest.writeString(this.pan);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field in one place without the other shifts every later value.
	 */
	protected InfoCartaInput(Parcel in) {
		this.chiaveAnagrafica = in.readString();
		this.flagSaldo = in.readByte() != 0;
		this.ibanSF = in.readString();
		this.pan = in.readString();
	}

	/**
	 * Used by the Android framework to rebuild single instances and typed arrays from a Parcel.
	 */
	public static final Creator<InfoCartaInput> CREATOR = new Creator<InfoCartaInput>() {
		@Override
		public InfoCartaInput createFromParcel(Parcel source) {
			return new InfoCartaInput(source);
		}

		@Override
		public InfoCartaInput[] newArray(int size) {
			return new InfoCartaInput[size];
		}
	};
}
