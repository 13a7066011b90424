/*
 * Holds a postal account number and its description for Jackson mapping and Parcel transfer. The
 * getters turn a missing value into an empty string, while the raw fields, including null, are
 * what travel in the Parcel.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@SuppressWarnings("unused")
@JsonPropertyOrder({
															 })

public class ContoPostale implements Parcelable {

	/*
	 * Attributi
	 */

	@JsonProperty("numeroCcPostale")
	private String numeroCcPostale;
	@JsonProperty("descrizioneCcPostale")
	private String descrizioneCcPostale;

	/*
	 * Metodi
	 */

	public String getNumeroCcPostale() {
		// For example, if the JSON omitted numeroCcPostale, the field stays null and this returns
		// "". After a Parcel round trip the field is still null, so the result is again "".
		return numeroCcPostale == null ? "" : numeroCcPostale;
	}

	public void setNumeroCcPostale(String numeroCcPostale) {
		this.numeroCcPostale = numeroCcPostale;
	}

	public String getDescrizioneCcPostale() {
		return descrizioneCcPostale == null ? "" : descrizioneCcPostale;
	}

	public void setDescrizioneCcPostale(String descrizioneCcPostale) {
		this.descrizioneCcPostale = descrizioneCcPostale;
	}

	/*
	 * Costruttori
	 */

	public ContoPostale() {
		// Costruttore vuoto
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the raw fields, not the getter results, in the same order the Parcel constructor
		// reads them.
		dest.writeString(this.numeroCcPostale);
		dest.writeString(this.descrizioneCcPostale);
	}

	protected ContoPostale(Parcel in) {
		this.numeroCcPostale = in.readString();
		this.descrizioneCcPostale = in.readString();
	}

	public static final Creator<ContoPostale> CREATOR = new Creator<ContoPostale>() {
		@Override
		public ContoPostale createFromParcel(Parcel source) {
			return new ContoPostale(source);
		}

		@Override
		public ContoPostale[] newArray(int size) {
			return new ContoPostale[size];
		}
	};
}
