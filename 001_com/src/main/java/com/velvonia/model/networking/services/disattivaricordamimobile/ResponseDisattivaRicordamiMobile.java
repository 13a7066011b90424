/*
 * Reply of the remember-me deactivation call, parsed by Jackson from JSON and also Parcelable so
 * it can be written to an Android Parcel.
 */
package com.velvonia.model.networking.services.disattivaricordamimobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped, so extra fields in the reply do not make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDisattivaRicordamiMobile implements Parcelable {

	@JsonProperty("exitCode")
	private String exitCode;

	public void setExitCode(final String exitCode) {
		this.exitCode = exitCode;
	}

	public String getExitCode() {
		return exitCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.exitCode);
	}

	public ResponseDisattivaRicordamiMobile() {
	}

	/**
	 * Reads back the single string written by writeToParcel. Any field added later must be written
	 * and read in the same order in both methods.
	 */
	protected ResponseDisattivaRicordamiMobile(Parcel in) {
		this.exitCode = in.readString();
	}

	public static final Parcelable.Creator<ResponseDisattivaRicordamiMobile> CREATOR = new Parcelable.Creator<ResponseDisattivaRicordamiMobile>() {
		@Override
		public ResponseDisattivaRicordamiMobile createFromParcel(Parcel source) {
			return new ResponseDisattivaRicordamiMobile(source);
		}

		@Override
		public ResponseDisattivaRicordamiMobile[] newArray(int size) {
			return new ResponseDisattivaRicordamiMobile[size];
		}
	};
}
