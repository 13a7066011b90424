/*
 * Models a card record mapped from JSON by Jackson through the @JsonProperty names, and passed
 * between Android components as a Parcelable. Jackson skips unknown JSON keys and, when writing,
 * leaves out null fields. The parcel round trip goes through writeToParcel and the protected
 * Parcel constructor in matching order. hasPendingOperation derives a yes or no answer from the
 * amount field.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ClassPojo : ISPCard
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ISPCard implements Parcelable {

    @JsonProperty("categoria")
    private String categoria;

    @JsonProperty("numero")
    private String numero;

    @JsonProperty("id")
    private String id;

    @JsonProperty("filiale")
    private String filiale;

    @JsonProperty("panCarta")
    private String panCarta;

    @JsonProperty("tipologia")
    private String tipologia;

    /**
     * Primitive double, so a missing JSON key leaves it at 0.0, and NON_NULL inclusion never drops
     * it from output.
     */
    @JsonProperty("totMovimentiContabizzatiDaAddebitare")
    private double totMovimentiContabizzatiDaAddebitare;

    /**
     * Jackson uses this no-argument constructor to create the instance before filling the
     * annotated fields.
     */
    public ISPCard() {
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFiliale() {
        return filiale;
    }

    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getPanCarta() {
        return panCarta;
    }

    public void setPanCarta(String panCarta) {
        this.panCarta = panCarta;
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public double getTotMovimentiContabizzatiDaAddebitare() {
        return totMovimentiContabizzatiDaAddebitare;
    }

    public void setTotMovimentiContabizzatiDaAddebitare(double totMovimentiContabizzatiDaAddebitare) {
        this.totMovimentiContabizzatiDaAddebitare = totMovimentiContabizzatiDaAddebitare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is id, filiale, categoria, numero, panCarta, tipologia, then the amount,
        // which differs from declaration order; the Parcel constructor follows the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.filiale);
        dest.writeString(this.categoria);
        dest.writeString(this.numero);
        dest.writeString(this.panCarta);
        dest.writeString(this.tipologia);
        dest.writeDouble(this.totMovimentiContabizzatiDaAddebitare);
    }

    protected ISPCard(Parcel in) {
        this.id = in.readString();
        this.filiale = in.readString();
        this.categoria = in.readString();
        this.numero = in.readString();
        this.panCarta = in.readString();
        this.tipologia = in.readString();
        this.totMovimentiContabizzatiDaAddebitare = in.readDouble();
    }

    public static final Parcelable.Creator<ISPCard> CREATOR = new Parcelable.Creator<ISPCard>() {
        @Override
        public ISPCard createFromParcel(Parcel source) {
            return new ISPCard(source);
        }

        @Override
        public ISPCard[] newArray(int size) {
            return new ISPCard[size];
        }
    };

    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", filiale = " + filiale + " categoria = " + categoria + " numero = " + numero + " panCarta = " + panCarta + " tipologia = " + tipologia + " totMovimentiContabizzatiDaAddebitare = " + totMovimentiContabizzatiDaAddebitare + "]";
    }

    /**
     * @return true se ci sono movimenti su questa carta da addebitare, altrimenti false
     */
    public boolean hasPendingOperation(){
        // Any nonzero total counts, negatives included: -12.5 gives true, while 0.0 and -0.0 both
        // compare equal to 0 and give false.
        return totMovimentiContabizzatiDaAddebitare != 0;
    }

}
