/*
 * JSON model of an intestatario with three strings: id, tipoIntestatario and anagUtente. It also
 * implements Parcelable, so it can travel in an Android Parcel. writeToParcel and the Parcel
 * constructor move the three strings in the same fixed order, and CREATOR rebuilds instances from
 * that stream.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Intestatario implements Parcelable{

	/************************************************************************
	 * COSTRUTTORE
	 ************************************************************************/

	public Intestatario(){

	}

	@JsonProperty("id")
	private String id;

	@JsonProperty("tipoIntestatario")
	private String tipoIntestatario;

	@JsonProperty("anagUtente")
	private String anagUtente;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getTipoIntestatario() {
		return tipoIntestatario;
	}

	public void setTipoIntestatario(String tipoIntestatario) {
		this.tipoIntestatario = tipoIntestatario;
	}

	public String getAnagUtente() {
		return anagUtente;
	}

	public void setAnagUtente(String anagUtente) {
		this.anagUtente = anagUtente;
	}

	/************************************************************************
	 * PARCELABLE
	 ************************************************************************/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the reads in Intestatario(Parcel); swapping or adding a field on
		// one side only shifts every later value.
		dest.writeString(this.id);
		dest.writeString(this.tipoIntestatario);
		dest.writeString(this.anagUtente);
	}

	protected Intestatario(Parcel in) {
		this.id = in.readString();
		this.tipoIntestatario = in.readString();
		this.anagUtente = in.readString();
	}


	/**
	 * Android looks up this static field by the name CREATOR to unmarshal the class, so it must
	 * stay public, static and named exactly this.
	 */
	public static final Parcelable.Creator<Intestatario> CREATOR = new Parcelable.Creator<Intestatario>() {
		@Override
		public Intestatario createFromParcel(Parcel source) {
			return new Intestatario(source);
		}

		@Override
		public Intestatario[] newArray(int size) {
			return new Intestatario[size];
		}
	};


}
