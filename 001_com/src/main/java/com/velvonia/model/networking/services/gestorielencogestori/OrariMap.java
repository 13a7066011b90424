/*
 * Maps the weekday keys of a JSON object to one Giorno each, from LUNEDI to SABATO, so a branch's
 * weekly hours can be bound by Jackson and sent between Android components as a Parcelable. Only
 * these six keys have fields. writeToParcel and the Parcel constructor must handle the six days in
 * the same order, and each day is nested through Giorno's own Parcelable code.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Days that were never set are omitted when Jackson writes this object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrariMap implements Parcelable {

    @JsonProperty("SABATO")
    private Giorno sABATO;
    @JsonProperty("MERCOLEDI")
    private Giorno mERCOLEDI;
    @JsonProperty("LUNEDI")
    private Giorno lUNEDI;
    @JsonProperty("GIOVEDI")
    private Giorno gIOVEDI;
    @JsonProperty("VENERDI")
    private Giorno vENERDI;
    @JsonProperty("MARTEDI")
    private Giorno mARTEDI;

    /**
     * No args constructor for use in serialization
     */
    public OrariMap() {}

    @JsonProperty("SABATO")
    public Giorno getSABATO() {
        return sABATO;
    }

    @JsonProperty("SABATO")
    public void setSABATO(Giorno sABATO) {
        this.sABATO = sABATO;
    }

    @JsonProperty("MERCOLEDI")
    public Giorno getMERCOLEDI() {
        return mERCOLEDI;
    }

    @JsonProperty("MERCOLEDI")
    public void setMERCOLEDI(Giorno mERCOLEDI) {
        this.mERCOLEDI = mERCOLEDI;
    }

    @JsonProperty("LUNEDI")
    public Giorno getLUNEDI() {
        return lUNEDI;
    }

    @JsonProperty("LUNEDI")
    public void setLUNEDI(Giorno lUNEDI) {
        this.lUNEDI = lUNEDI;
    }

    @JsonProperty("GIOVEDI")
    public Giorno getGIOVEDI() {
        return gIOVEDI;
    }

    @JsonProperty("GIOVEDI")
    public void setGIOVEDI(Giorno gIOVEDI) {
        this.gIOVEDI = gIOVEDI;
    }

    @JsonProperty("VENERDI")
    public Giorno getVENERDI() {
        return vENERDI;
    }

    @JsonProperty("VENERDI")
    public void setVENERDI(Giorno vENERDI) {
        this.vENERDI = vENERDI;
    }

    @JsonProperty("MARTEDI")
    public Giorno getMARTEDI() {
        return mARTEDI;
    }

    @JsonProperty("MARTEDI")
    public void setMARTEDI(Giorno mARTEDI) {
        this.mARTEDI = mARTEDI;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither this class nor Giorno writes file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is Saturday, Wednesday, Monday, Thursday, Friday, Tuesday; the constructor
        // must read in this same order. writeParcelable writes the class name before the data and
        // handles a null day as a null marker.
        dest.writeParcelable(this.sABATO, flags);
        dest.writeParcelable(this.mERCOLEDI, flags);
        dest.writeParcelable(this.lUNEDI, flags);
        dest.writeParcelable(this.gIOVEDI, flags);
        dest.writeParcelable(this.vENERDI, flags);
        dest.writeParcelable(this.mARTEDI, flags);
    }

    protected OrariMap(Parcel in) {
        // Giorno's class loader is passed so the Giorno class can be found when unmarshalling; a
        // null day written above comes back as null.
        this.sABATO = in.readParcelable(Giorno.class.getClassLoader());
        this.mERCOLEDI = in.readParcelable(Giorno.class.getClassLoader());
        this.lUNEDI = in.readParcelable(Giorno.class.getClassLoader());
        this.gIOVEDI = in.readParcelable(Giorno.class.getClassLoader());
        this.vENERDI = in.readParcelable(Giorno.class.getClassLoader());
        this.mARTEDI = in.readParcelable(Giorno.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild an OrariMap from a Parcel; removing it breaks
     * reading the object.
     */
    public static final Creator<OrariMap> CREATOR = new Creator<OrariMap>() {
        @Override
        public OrariMap createFromParcel(Parcel source) {
            return new OrariMap(source);
        }

        @Override
        public OrariMap[] newArray(int size) {
            return new OrariMap[size];
        }
    };
}
