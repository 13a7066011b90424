/*
 * Holds a bank's name, bound from JSON by Jackson and moved between Android components as a
 * Parcelable. The single string is the only value written to and read from the Parcel, so the
 * write and the read stay in step trivially.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so a response carrying more
 * bank fields than this one still binds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Banca implements Parcelable
{
    public static final Creator<Banca> CREATOR = new Creator<Banca>() {
        @Override
        public Banca createFromParcel(Parcel in) {
            return new Banca(in);
        }

        @Override
        public Banca[] newArray(int size) {
            return new Banca[size];
        }
    };

    public Banca()
    {
    }

    @JsonProperty("denominazioneBanca")
	private String denominazioneBanca;
    
    @JsonProperty("denominazioneBanca")
    public String getDenominazioneBanca() {
		return denominazioneBanca;
	}
    
    @JsonProperty("denominazioneBanca")
	public void setDenominazioneBanca(String denominazioneBanca) {
		this.denominazioneBanca = denominazioneBanca;
	}

	@Override
    public String toString() {
        return "Banca{" +
                "denominazioneBanca='" + denominazioneBanca + '\'' +
                '}';
    }

    protected Banca(Parcel in) {
        denominazioneBanca = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(denominazioneBanca);
    }
}
