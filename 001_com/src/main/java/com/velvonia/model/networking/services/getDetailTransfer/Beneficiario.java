/*
 * Holds a name, two Indirizzo addresses, one Conto and two description strings, bound to JSON by
 * Jackson and passed between components as a Parcelable. The nested Conto and Indirizzo objects
 * are parcelled through their own writeToParcel and CREATOR, so each of those types must stay
 * Parcelable. Read and write order must match field for field.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown JSON keys are skipped rather than failing the read. Null fields are left out of the
 * output, which is written in the listed key order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"nominativo", "indirizzo", "conto", "indirizzoResidenza", "descrizioneFiliale", "descrizioneBanca"})
public class Beneficiario implements Parcelable {

    @JsonProperty("nominativo")
    private String nominativo;
    // indirizzo and indirizzoResidenza share the Indirizzo type but are separate instances, each
    // with its own JSON key and parcel slot.
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("conto")
    private Conto conto;
    @JsonProperty("indirizzoResidenza")
    private Indirizzo indirizzoResidenza;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("descrizioneBanca")
    private String descrizioneBanca;

    // Android looks up this static CREATOR to rebuild instances. It delegates to the protected
    // Parcel constructor.
    public static final Creator<Beneficiario> CREATOR = new Creator<Beneficiario>() {
        @Override
        public Beneficiario createFromParcel(Parcel in) {
            return new Beneficiario(in);
        }

        @Override
        public Beneficiario[] newArray(int size) {
            return new Beneficiario[size];
        }
    };

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    @JsonProperty("descrizioneBanca")
    public String getDescrizioneBanca() {
        return descrizioneBanca;
    }

    @JsonProperty("descrizioneBanca")
    public void setDescrizioneBanca(String descrizioneBanca) {
        this.descrizioneBanca = descrizioneBanca;
    }

    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("conto")
    public Conto getConto() {
        return conto;
    }

    @JsonProperty("conto")
    public void setConto(Conto conto) {
        this.conto = conto;
    }

    @JsonProperty("indirizzoResidenza")
    public Indirizzo getIndirizzoResidenza() {
        return indirizzoResidenza;
    }

    @JsonProperty("indirizzoResidenza")
    public void setIndirizzoResidenza(Indirizzo indirizzoResidenza) {
        this.indirizzoResidenza = indirizzoResidenza;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The strings and the three nested objects are interleaved in a fixed order. writeParcelable
    // records the concrete class name before the object's data, or a null marker if the field is
    // null. The flags value i is passed down so the nested writers see the same context.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nominativo);
        parcel.writeParcelable(indirizzo, i);
        parcel.writeParcelable(conto, i);
        parcel.writeParcelable(indirizzoResidenza, i);
        parcel.writeString(descrizioneFiliale);
        parcel.writeString(descrizioneBanca);
    }

    // Jackson builds the object through this constructor, then fills it through the setters.
    public Beneficiario() {}

    // Each readParcelable is given the class loader of the expected type so the stored class name
    // can be resolved. The calls follow writeToParcel's order exactly: string, Indirizzo, Conto,
    // Indirizzo, string, string.
    protected Beneficiario(Parcel in) {
        nominativo = in.readString();
        indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        conto = in.readParcelable(Conto.class.getClassLoader());
        indirizzoResidenza = in.readParcelable(Indirizzo.class.getClassLoader());
        descrizioneFiliale = in.readString();
        descrizioneBanca = in.readString();
    }
}
