/*
 * Insurance policy details bound from JSON by Jackson, with two text fields and two BigDecimal
 * amounts, and Parcelable so they can be passed between Android components. Values are stored and
 * returned as received, with no defaults and no conversion.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "codiceCommerciale",
    "premio",
    "importoAssicurato",
    "durataCoperturaAssicurativa"
})
public class Polizza implements Parcelable{

    @JsonProperty("codiceCommerciale")
    private String codiceCommerciale;
    @JsonProperty("premio")
    private BigDecimal premio;
    @JsonProperty("importoAssicurato")
    private BigDecimal importoAssicurato;
    // This is kept as a String exactly as received; no parsing into a number or a period happens
    // here.
    @JsonProperty("durataCoperturaAssicurativa")
    private String durataCoperturaAssicurativa;

    public String getCodiceCommerciale() {
        return codiceCommerciale;
    }

    public void setCodiceCommerciale(String codiceCommerciale) {
        this.codiceCommerciale = codiceCommerciale;
    }

    public BigDecimal getPremio() {
        return premio;
    }

    public void setPremio(BigDecimal premio) {
        this.premio = premio;
    }

    public BigDecimal getImportoAssicurato() {
        return importoAssicurato;
    }

    public void setImportoAssicurato(BigDecimal importoAssicurato) {
        this.importoAssicurato = importoAssicurato;
    }

    public String getDurataCoperturaAssicurativa() {
        return durataCoperturaAssicurativa;
    }

    public void setDurataCoperturaAssicurativa(String durataCoperturaAssicurativa) {
        this.durataCoperturaAssicurativa = durataCoperturaAssicurativa;
    }

    // Jackson uses this no-argument constructor before it fills the fields.
    public Polizza() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four fields are written as string, amount, amount, string, and the Parcel
        // constructor reads them back in that same order. writeString and readString keep a null
        // as null, and the BigDecimal values keep their exact scale through Java serialization.
        dest.writeString(this.codiceCommerciale);
        dest.writeSerializable(this.premio);
        dest.writeSerializable(this.importoAssicurato);
        dest.writeString(this.durataCoperturaAssicurativa);
    }

    protected Polizza(Parcel in) {
        this.codiceCommerciale = in.readString();
        this.premio = (BigDecimal) in.readSerializable();
        this.importoAssicurato = (BigDecimal) in.readSerializable();
        this.durataCoperturaAssicurativa = in.readString();
    }

    // Android requires this static CREATOR to rebuild a Polizza from a Parcel or to size an array
    // of them.
    public static final Parcelable.Creator<Polizza> CREATOR = new Parcelable.Creator<Polizza>() {
        @Override
        public Polizza createFromParcel(Parcel source) {
            return new Polizza(source);
        }

        @Override
        public Polizza[] newArray(int size) {
            return new Polizza[size];
        }
    };
}
