/*
 * Holds one postal account linked to a company, as a description and a number. Jackson maps it
 * from JSON, and it is parcelled inside AziendaConvenzionata's account list.
 */
package com.velvonia.model.networking.services.getlistaaziendepremarcato;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The empty order list sets no explicit property order, and the class declares no inclusion rule,
 * so null fields follow the mapper's defaults.
 */
@JsonPropertyOrder({})
public class ContoAssociato implements Parcelable{

    @JsonProperty("descrizioneCcPostale")
    private String descrizioneCcPostale;
    @JsonProperty("numeroCcPostale")
    private String numeroCcPostale;

    public String getDescrizioneCcPostale() {
        return descrizioneCcPostale;
    }

    public void setDescrizioneCcPostale(String descrizioneCcPostale) {
        this.descrizioneCcPostale = descrizioneCcPostale;
    }

    public String getNumeroCcPostale() {
        return numeroCcPostale;
    }

    public void setNumeroCcPostale(String numeroCcPostale) {
        this.numeroCcPostale = numeroCcPostale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The description is written before the number, and the Parcel constructor reads them back in
    // the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.descrizioneCcPostale);
        dest.writeString(this.numeroCcPostale);
    }

    // This no-argument constructor is protected, so only code in this package or in subclasses can
    // create an empty instance with new.
    protected ContoAssociato() {
    }

    protected ContoAssociato(Parcel in) {
        this.descrizioneCcPostale = in.readString();
        this.numeroCcPostale = in.readString();
    }

    public static final Parcelable.Creator<ContoAssociato> CREATOR = new Parcelable.Creator<ContoAssociato>() {
        @Override
        public ContoAssociato createFromParcel(Parcel source) {
            return new ContoAssociato(source);
        }

        @Override
        public ContoAssociato[] newArray(int size) {
            return new ContoAssociato[size];
        }
    };
}
