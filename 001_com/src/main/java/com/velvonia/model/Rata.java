/*
 * Holds one installment as a long date value, a double amount and an int rate, filled by Jackson
 * and parcelled in the order long, double, int.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({  "data", "importoRata", "tan" })
public class Rata implements Parcelable {
	
	@JsonProperty("data")
	private long data;
	
	@JsonProperty("importoRata")
	private double importoRata;
	
	@JsonProperty("tan")
	private int tan;
	
	public Rata() {}
	// Reads in writeToParcel order; changing the type or position of one value on either side
	// shifts every value read after it.
	public Rata(Parcel parcel) {
		data = parcel.readLong();
		importoRata = parcel.readDouble();
		tan = parcel.readInt();	     
    }

	@JsonProperty("data")
	public long getData() {
		return data;
	}
	
	@JsonProperty("data")
	public void setData(long data) {
		this.data = data;
	}
	
	@JsonProperty("importoRata")
	public double getImportoRata() {
		return importoRata;
	}
	
	@JsonProperty("importoRata")
	public void setImportoRata(double importoRata) {
		this.importoRata = importoRata;
	}
	
	@JsonProperty("tan")
	public int getTan() {
		return tan;
	}
	
	@JsonProperty("tan")
	public void setTan(int tan) {
		this.tan = tan;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(data);
		dest.writeDouble(importoRata);
		dest.writeInt(tan);	
	}
	
	// Android uses this static field to rebuild Rata objects; both overrides delegate to the
	// helper methods above them.
	public static final Parcelable.Creator<Rata> CREATOR = new Parcelable.Creator<Rata>() {
	    public Rata parcelToRata(Parcel source) {
	        return new Rata(source);
	    }
	
	    public Rata[] newRataArray(int size) {
	        return new Rata[size];
	    }

		@Override
		public Rata createFromParcel(Parcel source) {
			return parcelToRata(source);
		}

		@Override
		public Rata[] newArray(int size) {
			return newRataArray(size);
		}
	};
}
