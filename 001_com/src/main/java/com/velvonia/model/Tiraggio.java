/*
 * Maps a JSON object to and from Java through Jackson and can also travel inside an Android
 * Parcel. The same JSON names are bound on each field and on its getter and setter. The
 * class-level annotations control how output is written. writeToParcel and the Parcel constructor
 * must keep one field order, and the nested Prestito travels as a Parcelable of its own.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops the null String fields and a null prestito from the output. The three int fields
 * are primitives, so they are always written, as 0 when unset. JsonPropertyOrder fixes the order
 * of the output properties to the list given.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "keyOpeCc",
        "intestazioneCc",
        "convPromoz",
        "accreditoIban",
        "resDispPostOpe",
        "impRataSucc",
        "prestito",
        "accreditoCc"
})
public class Tiraggio implements Parcelable {

    @JsonProperty("keyOpeCc")
    private String keyOpeCc;
    @JsonProperty("intestazioneCc")
    private String intestazioneCc;
    // When the JSON lacks this key or the other int keys, the field keeps Java's default of 0.
    @JsonProperty("convPromoz")
    private int convPromoz;
    @JsonProperty("accreditoIban")
    private String accreditoIban;
    @JsonProperty("resDispPostOpe")
    private int resDispPostOpe;
    @JsonProperty("impRataSucc")
    private int impRataSucc;
    @JsonProperty("prestito")
    private Prestito prestito;
    @JsonProperty("accreditoCc")
    private String accreditoCc;

    /**
     * No args constructor for use in serialization
     *
     */
    public Tiraggio() {
    }

    @JsonProperty("keyOpeCc")
    public String getKeyOpeCc() {
        return keyOpeCc;
    }

    @JsonProperty("keyOpeCc")
    public void setKeyOpeCc(String keyOpeCc) {
        this.keyOpeCc = keyOpeCc;
    }

    @JsonProperty("intestazioneCc")
    public String getIntestazioneCc() {
        return intestazioneCc;
    }

    @JsonProperty("intestazioneCc")
    public void setIntestazioneCc(String intestazioneCc) {
        this.intestazioneCc = intestazioneCc;
    }

    @JsonProperty("convPromoz")
    public int getConvPromoz() {
        return convPromoz;
    }

    @JsonProperty("convPromoz")
    public void setConvPromoz(int convPromoz) {
        this.convPromoz = convPromoz;
    }

    @JsonProperty("accreditoIban")
    public String getAccreditoIban() {
        return accreditoIban;
    }

    @JsonProperty("accreditoIban")
    public void setAccreditoIban(String accreditoIban) {
        this.accreditoIban = accreditoIban;
    }

    @JsonProperty("resDispPostOpe")
    public int getResDispPostOpe() {
        return resDispPostOpe;
    }

    @JsonProperty("resDispPostOpe")
    public void setResDispPostOpe(int resDispPostOpe) {
        this.resDispPostOpe = resDispPostOpe;
    }

    @JsonProperty("impRataSucc")
    public int getImpRataSucc() {
        return impRataSucc;
    }

    @JsonProperty("impRataSucc")
    public void setImpRataSucc(int impRataSucc) {
        this.impRataSucc = impRataSucc;
    }

    @JsonProperty("prestito")
    public Prestito getPrestito() {
        return prestito;
    }

    @JsonProperty("prestito")
    public void setPrestito(Prestito prestito) {
        this.prestito = prestito;
    }

    @JsonProperty("accreditoCc")
    public String getAccreditoCc() {
        return accreditoCc;
    }

    @JsonProperty("accreditoCc")
    public void setAccreditoCc(String accreditoCc) {
        this.accreditoCc = accreditoCc;
    }

    // Reads in the exact order writeToParcel writes: string, string, int, string, int, int,
    // parcelable, string. A mismatch would hand later fields the wrong bytes.
    public Tiraggio(Parcel in) {
        keyOpeCc = in.readString();
        intestazioneCc = in.readString();
        convPromoz = in.readInt();
        accreditoIban = in.readString();
        resDispPostOpe = in.readInt();
        impRataSucc = in.readInt();
        // Passing Prestito's class loader lets the Parcel find the nested class when it rebuilds
        // the object.
        prestito = (Prestito) in.readParcelable(Prestito.class.getClassLoader());
        accreditoCc = in.readString();
    }

    // Android looks up this field to unparcel a Tiraggio. It delegates to the public Parcel
    // constructor.
    public static final Creator<Tiraggio> CREATOR = new Creator<Tiraggio>() {
        @Override
        public Tiraggio createFromParcel(Parcel in) {
            return new Tiraggio(in);
        }

        @Override
        public Tiraggio[] newArray(int size) {
            return new Tiraggio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyOpeCc);
        dest.writeString(intestazioneCc);
        dest.writeInt(convPromoz);
        dest.writeString(accreditoIban);
        dest.writeInt(resDispPostOpe);
        dest.writeInt(impRataSucc);
        // prestito is written with flags 0, not with the flags this method received.
        dest.writeParcelable(prestito, 0);
        dest.writeString(accreditoCc);
    }
}
