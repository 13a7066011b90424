/*
 * Models a phone number entry with its operator, a changed-number flag and optional one-time SMS
 * data, mapped from JSON by Jackson and passed between components as a Parcelable. NON_NULL makes
 * Jackson omit null fields when writing JSON, so numTelefono, operatore and the Ots object drop
 * out of the output when unset. The boolean flag is always written.
 */
package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class relative to NumeroTelefono object on the response.
 * This class is simply a POJO representing the JSON field "numeroTelefono" on the response.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NumeroTelefono implements Parcelable {

    @JsonProperty("numTelefono")
    private String numTelefono;

    @JsonProperty("operatore")
    private Operatore operatore;

    @JsonProperty("variatoNumTelefono")
    private boolean variatoNumTelefono;

    /**
     * The Ots object sits under the JSON key oneTimeSMS, and Ots keeps its own string under the
     * same key, giving nested oneTimeSMS entries.
     */
    @JsonProperty("oneTimeSMS")
    private Ots ots;

    public NumeroTelefono() {
    }

    protected NumeroTelefono(Parcel in) {
        numTelefono = in.readString();
        operatore = in.readParcelable(Operatore.class.getClassLoader());
        // The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        variatoNumTelefono = in.readByte() != 0;
        ots = in.readParcelable(Ots.class.getClassLoader());
    }

    public static final Creator<NumeroTelefono> CREATOR = new Creator<NumeroTelefono>() {
        @Override
        public NumeroTelefono createFromParcel(Parcel in) {
            return new NumeroTelefono(in);
        }

        @Override
        public NumeroTelefono[] newArray(int size) {
            return new NumeroTelefono[size];
        }
    };

    @JsonProperty("numTelefono")
    public String getNumTelefono() {
        return numTelefono;
    }

    @JsonProperty("numTelefono")
    public void setNumTelefono(String numTelefono) {
        this.numTelefono = numTelefono;
    }

    @JsonProperty("operatore")
    public Operatore getOperatore() {
        return operatore;
    }

    @JsonProperty("operatore")
    public void setOperatore(Operatore operatore) {
        this.operatore = operatore;
    }

    @JsonProperty("variatoNumTelefono")
    public boolean isVariatoNumTelefono() {
        return variatoNumTelefono;
    }

    @JsonProperty("variatoNumTelefono")
    public void setVariatoNumTelefono(boolean variatoNumTelefono) {
        this.variatoNumTelefono = variatoNumTelefono;
    }

    @JsonProperty("oneTimeSMS")
    public void setOts(Ots ots) {
        this.ots = ots;
    }

    @JsonProperty("oneTimeSMS")
    public Ots getOts() {
        return ots;
    }

    /**
     * Copies the string into the nested Ots only when one exists; with no Ots the call does
     * nothing and no Ots is created.
     */
    public void setOtsParams(String param) {
        if (getOts() != null) {
            getOts().setOts(param);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(numTelefono);
        dest.writeParcelable(operatore, flags);
        dest.writeByte((byte) (variatoNumTelefono ? 1 : 0));
        dest.writeParcelable(ots, flags);
    }


}
