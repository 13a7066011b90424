/*
 * Maps one intestatario entry between JSON and an Android Parcel. It has six string fields and a
 * primitive long, progressivoOrdinante. Jackson fills it through the public no-argument
 * constructor and the annotated setters. Parceling writes the fields in declaration order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL omits null strings on output. JsonPropertyOrder fixes the key order of serialized JSON
 * to the listed sequence, whatever order the fields are declared in.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "denominazione",
        "codiceFiscale",
        "tipoIntestatario",
        "anagUtente",
        "abi",
        "progressivoOrdinante"
})
public class ListaIntestatari implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("denominazione")
    private String denominazione;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    @JsonProperty("tipoIntestatario")
    private String tipoIntestatario;
    @JsonProperty("anagUtente")
    private String anagUtente;
    @JsonProperty("abi")
    private String abi;
    // Being a primitive long, this field is never null, so NON_NULL never drops it. It reads as 0
    // when the JSON has no such key.
    @JsonProperty("progressivoOrdinante")
    private long progressivoOrdinante;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("denominazione")
    public String getDenominazione() {
        return denominazione;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("tipoIntestatario")
    public String getTipoIntestatario() {
        return tipoIntestatario;
    }

    @JsonProperty("tipoIntestatario")
    public void setTipoIntestatario(String tipoIntestatario) {
        this.tipoIntestatario = tipoIntestatario;
    }

    @JsonProperty("anagUtente")
    public String getAnagUtente() {
        return anagUtente;
    }

    @JsonProperty("anagUtente")
    public void setAnagUtente(String anagUtente) {
        this.anagUtente = anagUtente;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("progressivoOrdinante")
    public long getProgressivoOrdinante() {
        return progressivoOrdinante;
    }

    @JsonProperty("progressivoOrdinante")
    public void setProgressivoOrdinante(long progressivoOrdinante) {
        this.progressivoOrdinante = progressivoOrdinante;
    }

    // Lists every field for logging. Note that codiceFiscale appears in clear text in the output.
    @Override
    public String toString() {
        return "ListaIntestatari{" +
                "id='" + id + '\'' +
                ", denominazione='" + denominazione + '\'' +
                ", codiceFiscale='" + codiceFiscale + '\'' +
                ", tipoIntestatario='" + tipoIntestatario + '\'' +
                ", anagUtente='" + anagUtente + '\'' +
                ", abi='" + abi + '\'' +
                ", progressivoOrdinante=" + progressivoOrdinante +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The seven writes must stay in step with the reads in the Parcel constructor: six strings,
    // then one long. Swapping two strings would silently exchange their values on the receiving
    // side.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.denominazione);
        dest.writeString(this.codiceFiscale);
        dest.writeString(this.tipoIntestatario);
        dest.writeString(this.anagUtente);
        dest.writeString(this.abi);
        dest.writeLong(this.progressivoOrdinante);
    }

    // Public no-argument constructor used by Jackson and by code that builds entries by hand.
    public ListaIntestatari() {
    }

    // Reads the values back in exactly the order writeToParcel wrote them. A null string
    // round-trips as null, and the long has no null state.
    protected ListaIntestatari(Parcel in) {
        this.id = in.readString();
        this.denominazione = in.readString();
        this.codiceFiscale = in.readString();
        this.tipoIntestatario = in.readString();
        this.anagUtente = in.readString();
        this.abi = in.readString();
        this.progressivoOrdinante = in.readLong();
    }

    // Static creator required by Parcelable. createFromParcel delegates to the Parcel constructor,
    // and newArray returns an array of nulls of the requested size.
    public static final Parcelable.Creator<ListaIntestatari> CREATOR = new Parcelable.Creator<ListaIntestatari>() {
        @Override
        public ListaIntestatari createFromParcel(Parcel source) {
            return new ListaIntestatari(source);
        }

        @Override
        public ListaIntestatari[] newArray(int size) {
            return new ListaIntestatari[size];
        }

    };
}
