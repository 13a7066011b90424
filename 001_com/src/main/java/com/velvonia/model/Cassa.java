/*
 * Holds a cash register record (a default-receive flag, an id, an identifier and an activation
 * state) that Jackson maps to and from JSON and that Android can pass in a Parcel. The Jackson
 * annotations fix the JSON key names and their order. writeToParcel and the Parcel constructor
 * must handle the same four fields in the same order.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL leaves null String fields out of the JSON written; defaultRicezione is a primitive and
 * is always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"defaultRicezione", "idCassa", "identificativo", "statoAttivazioneCassa"})
public class Cassa implements Parcelable {
    // The field and both of its accessors carry the same key name, so the JSON key stays the same
    // whether Jackson goes through the field or the methods.
    @JsonProperty("defaultRicezione")
    private boolean defaultRicezione;
    @JsonProperty("idCassa")
    private String idCassa;
    @JsonProperty("identificativo")
    private String identificativo;
    @JsonProperty("statoAttivazioneCassa")
    private String statoAttivazioneCassa;

    /**
     * No args constructor for use in serialization
     *
     */
    public Cassa() {
    }

    @JsonProperty("defaultRicezione")
    public boolean isDefaultRicezione() {
        return defaultRicezione;
    }

    @JsonProperty("defaultRicezione")
    public void setDefaultRicezione(boolean defaultRicezione) {
        this.defaultRicezione = defaultRicezione;
    }

    @JsonProperty("idCassa")
    public String getIdCassa() {
        return idCassa;
    }

    @JsonProperty("idCassa")
    public void setIdCassa(String idCassa) {
        this.idCassa = idCassa;
    }

    @JsonProperty("identificativo")
    public String getIdentificativo() {
        return identificativo;
    }

    @JsonProperty("identificativo")
    public void setIdentificativo(String identificativo) {
        this.identificativo = identificativo;
    }

    @JsonProperty("statoAttivazioneCassa")
    public String getStatoAttivazioneCassa() {
        return statoAttivazioneCassa;
    }

    @JsonProperty("statoAttivazioneCassa")
    public void setStatoAttivazioneCassa(String statoAttivazioneCassa) {
        this.statoAttivazioneCassa = statoAttivazioneCassa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.defaultRicezione ? (byte) 1 : (byte) 0);
        dest.writeString(this.idCassa);
        dest.writeString(this.identificativo);
        dest.writeString(this.statoAttivazioneCassa);
    }

    // Reads in the exact order writeToParcel wrote; reordering either side would shift every later
    // field.
    protected Cassa(Parcel in) {
        this.defaultRicezione = in.readByte() != 0;
        this.idCassa = in.readString();
        this.identificativo = in.readString();
        this.statoAttivazioneCassa = in.readString();
    }

    public static final Parcelable.Creator<Cassa> CREATOR = new Parcelable.Creator<Cassa>() {
        @Override
        public Cassa createFromParcel(Parcel source) {
            return new Cassa(source);
        }

        @Override
        public Cassa[] newArray(int size) {
            return new Cassa[size];
        }
    };
}
