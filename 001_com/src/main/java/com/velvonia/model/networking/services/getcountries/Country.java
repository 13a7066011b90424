/*
 * Models one country returned by the countries service. Jackson maps the JSON keys codice,
 * denominazione, aderenteSepa and prefisso onto the fields, and the Parcelable methods let Android
 * carry an instance, with its nested Prefisso, between components. Identity rests on codice alone,
 * so equals and hashCode agree with each other, and toString yields the display name. The nested
 * comparator moves countries coded IT ahead of the others when a list is sorted.
 */
package com.velvonia.model.networking.services.getcountries;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Comparator;

/**
 * NON_NULL leaves null fields out when an instance is written to JSON, and the order annotation
 * fixes the key order of that output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "codice","denominazione","aderenteSepa","prefisso" })
public class Country implements Parcelable{


    // Default name and code; the code holds the same value that both ItalyOnTop comparators test
    // for, ignoring case.
    public static final String DEFAULT_COUNTRY = "Italia";
    public static final String DEFAULT_COUNTRY_CODE = "IT";

    @JsonProperty("codice")
    private String codice;
    @JsonProperty("denominazione")
    private String denominazione;
    @JsonProperty("aderenteSepa")
    private boolean aderenteSepa;
    @JsonProperty("prefisso")
    private Prefisso prefisso;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Country country = (Country) o;

        // Only codice is compared, so two entries with the same code and different names are
        // equal: "IT" and "IT" give true. When this side's code is null, the reference check makes
        // it equal only to another null code.
        return codice != null ? codice.equals(country.codice) : country.codice == codice;

    }

    // The hash comes from codice only, and a null code hashes to 0.
    @Override
    public int hashCode() {
        return codice != null ? codice.hashCode() : 0;
    }

    /**
     *
     * @return
     *     The codice
     */

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    /**
     *
     * @param codice
     *     The codice
     */
    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    /**
     *
     * @return
     *     The denominazione
     */

    @JsonProperty("denominazione")
    public String getDenominazione() {
        return denominazione;
    }

    /**
     *
     * @param denominazione
     *     The denominazione
     */
    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    /**
     *
     * @return
     *     The aderenteSepa
     */

    @JsonProperty("aderenteSepa")
    public boolean isAderenteSepa() {
        return aderenteSepa;
    }

    /**
     *
     * @param aderenteSepa
     *     The aderenteSepa
     */
    @JsonProperty("aderenteSepa")
    public void setAderenteSepa(boolean aderenteSepa) {
        this.aderenteSepa = aderenteSepa;
    }


    /**
     *
     * @return
     *     The prefisso
     */

    @JsonProperty("prefisso")
    public Prefisso getPrefisso() {
        return prefisso;
    }

    /**
     *
     * @param prefisso
     *     The prefisso
     */
    @JsonProperty("prefisso")
    public void setPrefisso(Prefisso prefisso) {
        this.prefisso = prefisso;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null when the JSON had no denominazione key.
        return denominazione;
    }

    // Jackson needs this no-argument constructor to create the object before it calls the setters.
    public Country() {
    }

    /*******************************
     *
     * Parcelable stuff
     *
     *******************************/

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes four values in a fixed order that the Parcel constructor must read back in the same
    // order; the boolean travels as one byte, 1 or 0.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codice);
        dest.writeString(this.denominazione);
        dest.writeByte(this.aderenteSepa ? (byte) 1 : (byte) 0);
        // The nested prefix is written through its own writeToParcel, and a null prefix is
        // allowed.
        dest.writeParcelable(this.prefisso, flags);
    }

    // Reads the fields in exactly the order writeToParcel wrote them, so a change to one method
    // must be mirrored in the other.
    protected Country(Parcel in) {
        this.codice = in.readString();
        this.denominazione = in.readString();
        this.aderenteSepa = in.readByte() != 0;
        // Prefisso's class loader is passed so that the nested Parcelable class can be resolved
        // while unmarshalling.
        this.prefisso = in.readParcelable(Prefisso.class.getClassLoader());
    }

    // Android looks up this static CREATOR field by name to rebuild Country objects and arrays
    // from a Parcel.
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public static class ComparatorItalyOnTop implements Comparator<Country>{

        @Override
        public int compare(Country lhs, Country rhs) {
            // Returns -1 whenever the left code is IT in any case, otherwise 1 if the right code
            // is IT, otherwise 0. Example: FR against it gives 1. All other pairs compare as 0, so
            // a stable sort such as Collections.sort keeps their order.
            return "IT".equalsIgnoreCase(lhs.getCodice()) ? -1 : "IT".equalsIgnoreCase(rhs.getCodice()) ? 1 : 0;
        }
    }



}
