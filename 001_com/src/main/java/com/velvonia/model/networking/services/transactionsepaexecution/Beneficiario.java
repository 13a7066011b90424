/*
 * Beneficiary data for a SEPA execution, read from and written to JSON by Jackson and passed
 * between Android components as a Parcelable. Fields whose value is null are left out of the JSON
 * output. The nested address and account are themselves Parcelable objects and are written inside
 * this object's Parcel.
 */
package com.velvonia.model.networking.services.transactionsepaexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.Indirizzo;
import com.velvonia.model.networking.services.context.Rapporto;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"nominativo", "indirizzo", "conto", "descrizioneFiliale", "descrizioneBanca", "paeseRegolamento"})
public class Beneficiario implements Parcelable {

    @JsonProperty("nominativo")
    private String nominativo;
    // A structured address object, unlike indirizzoResidenza below, which is a plain string.
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    // Here the account is a Rapporto object, whereas Ordinante stores its conto as a String.
    @JsonProperty("conto")
    private Rapporto conto;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("descrizioneBanca")
    private String descrizioneBanca;
    @JsonProperty("paeseRegolamento")
    private String paeseRegolamento;
    // This field is left out of @JsonPropertyOrder, but it is still serialized whenever it is
    // non-null.
    @JsonProperty("indirizzoResidenza")
    private String indirizzoResidenza;

    /**
     * 
     * @return
     *     The nominativo
     */
    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    /**
     * 
     * @param nominativo
     *     The nominativo
     */
    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    /**
     * 
     * @return
     *     The indirizzo
     */
    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    /**
     * 
     * @param indirizzo
     *     The indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * 
     * @return
     *     The conto
     */
    @JsonProperty("conto")
    public Rapporto getConto() {
        return conto;
    }

    /**
     * 
     * @param conto
     *     The conto
     */
    @JsonProperty("conto")
    public void setConto(Rapporto conto) {
        this.conto = conto;
    }

    /**
     * 
     * @return
     *     The descrizioneFiliale
     */
    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    /**
     * 
     * @param descrizioneFiliale
     *     The descrizioneFiliale
     */
    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    /**
     * 
     * @return
     *     The descrizioneBanca
     */
    @JsonProperty("descrizioneBanca")
    public String getDescrizioneBanca() {
        return descrizioneBanca;
    }

    /**
     * 
     * @param descrizioneBanca
     *     The descrizioneBanca
     */
    @JsonProperty("descrizioneBanca")
    public void setDescrizioneBanca(String descrizioneBanca) {
        this.descrizioneBanca = descrizioneBanca;
    }

    /**
     * 
     * @return
     *     The paeseRegolamento
     */
    @JsonProperty("paeseRegolamento")
    public String getPaeseRegolamento() {
        return paeseRegolamento;
    }

    /**
     * 
     * @param paeseRegolamento
     *     The paeseRegolamento
     */
    @JsonProperty("paeseRegolamento")
    public void setPaeseRegolamento(String paeseRegolamento) {
        this.paeseRegolamento = paeseRegolamento;
    }

    /**
     *
     * @return
     *     The indirizzoResidenza
     */
    @JsonProperty("indirizzoResidenza")
    public String getIndirizzoResidenza() {
        return indirizzoResidenza;
    }

    /**
     *
     * @param indirizzoResidenza
     *     The indirizzoResidenza
     */
    @JsonProperty("indirizzoResidenza")
    public void setIndirizzoResidenza(String indirizzoResidenza) {
        this.indirizzoResidenza = indirizzoResidenza;
    }

    // Returns zero because no file descriptors are written into the Parcel.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values are written in field order, and the Parcel constructor reads them back in
        // exactly this order, so a new field must be added at the same position in both places.
        dest.writeString(this.nominativo);
        // writeParcelable records a null marker when a nested object is absent, so a missing
        // address or account comes back as null.
        dest.writeParcelable(this.indirizzo, flags);
        dest.writeParcelable(this.conto, flags);
        dest.writeString(this.descrizioneFiliale);
        dest.writeString(this.descrizioneBanca);
        dest.writeString(this.paeseRegolamento);
        dest.writeString(this.indirizzoResidenza);
    }

    // Jackson needs this to create an empty instance before calling the setters, because declaring
    // the Parcel constructor removes the implicit default one.
    public Beneficiario() {
    }

    // Rebuilds a beneficiary from a Parcel written by writeToParcel; nested objects use their own
    // class loaders to find their CREATOR.
    protected Beneficiario(Parcel in) {
        this.nominativo = in.readString();
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        this.conto = in.readParcelable(Rapporto.class.getClassLoader());
        this.descrizioneFiliale = in.readString();
        this.descrizioneBanca = in.readString();
        this.paeseRegolamento = in.readString();
        this.indirizzoResidenza = in.readString();
    }

    // Android uses this to recreate Beneficiario instances and arrays from a Parcel.
    public static final Parcelable.Creator<Beneficiario> CREATOR = new Parcelable.Creator<Beneficiario>() {
        @Override
        public Beneficiario createFromParcel(Parcel source) {
            return new Beneficiario(source);
        }

        @Override
        public Beneficiario[] newArray(int size) {
            return new Beneficiario[size];
        }
    };
}
