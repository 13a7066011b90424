/*
 * Holds one amortization row of five numbers: interest share, residual capital, installment
 * amount, due date as a long, and capital share. Jackson maps the row from JSON, and it moves
 * between Android components as a Parcelable. The Parcel constructor reads the values in the order
 * writeToParcel writes them: double, int, double, long, double.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Every field is a primitive, so NON_NULL never removes one and all five are always serialized.
 * Unknown JSON keys are left to the mapper's settings.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({  "quotaInteressi", "capitaleResiduo", "importoRata", "scadenza", "quotaCapitale"})
public class RataAmmortamento implements Parcelable {
	
	@JsonProperty("quotaInteressi")
	private double quotaInteressi;
	
	// Held as an int, unlike the double amounts around it, so it is parcelled with writeInt and
	// readInt; changing its type means changing both calls.
	@JsonProperty("capitaleResiduo")
	private int capitaleResiduo;
	
	@JsonProperty("importoRata")
	private double importoRata;
	
	@JsonProperty("scadenza")
	private long scadenza;
	
	@JsonProperty("quotaCapitale")
	private double quotaCapitale;
	
	 // Lets Jackson create the object before calling the setters.
	 public RataAmmortamento() {}
	 
	// Must mirror writeToParcel exactly: reading a double where an int was written would misread
	// that value and every value after it.
	public RataAmmortamento(Parcel parcel) {
		quotaInteressi = parcel.readDouble();
		capitaleResiduo = parcel.readInt();
		importoRata = parcel.readDouble();
		scadenza = parcel.readLong();
		quotaCapitale = parcel.readDouble();
	}
	
	@JsonProperty("quotaInteressi")
	public double getQuotaInteressi() {
		return quotaInteressi;
	}
	
	@JsonProperty("quotaInteressi")
	public void setQuotaInteressi(double quotaInteressi) {
		this.quotaInteressi = quotaInteressi;
	}
	
	@JsonProperty("capitaleResiduo")
	public int getCapitaleResiduo() {
		return capitaleResiduo;
	}
	
	@JsonProperty("capitaleResiduo")
	public void setCapitaleResiduo(int capitaleResiduo) {
		this.capitaleResiduo = capitaleResiduo;
	}
	
	@JsonProperty("importoRata")
	public double getImportoRata() {
		return importoRata;
	}
	
	@JsonProperty("importoRata")
	public void setImportoRata(double importoRata) {
		this.importoRata = importoRata;
	}
	
	@JsonProperty("scadenza")
	public long getScadenza() {
		return scadenza;
	}
	
	@JsonProperty("scadenza")
	public void setScadenza(long scadenza) {
		this.scadenza = scadenza;
	}
	
	@JsonProperty("quotaCapitale")
	public double getQuotaCapitale() {
		return quotaCapitale;
	}
	
	@JsonProperty("quotaCapitale")
	public void setQuotaCapitale(double quotaCapitale) {
		this.quotaCapitale = quotaCapitale;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order and the primitive types here define the parcel layout that
		// RataAmmortamento(Parcel) reads.
		dest.writeDouble(quotaInteressi);
		dest.writeInt(capitaleResiduo);
		dest.writeDouble(importoRata);
		dest.writeLong(scadenza);
		dest.writeDouble(quotaCapitale);	
	}
	
	// Android looks up this static field to rebuild rows; createFromParcel and newArray delegate
	// to the helper methods.
	public static final Parcelable.Creator<RataAmmortamento> CREATOR = new Parcelable.Creator<RataAmmortamento>() {
	    public RataAmmortamento parcelToRataAmmortamento(Parcel source) {
	        return new RataAmmortamento(source);
	    }
	
	    public RataAmmortamento[] newRataAmmortamentoArray(int size) {
	        return new RataAmmortamento[size];
	    }

		@Override
		public RataAmmortamento createFromParcel(Parcel source) {
			return parcelToRataAmmortamento(source);
		}

		@Override
		public RataAmmortamento[] newArray(int size) {
			return newRataAmmortamentoArray(size);
		}
	};


}
