/*
 * Describes one entry of the listaFunzioni array in the response. Jackson fills it from JSON, and
 * it can be copied through a Parcel. It holds two flags and four strings. The Parcel constructor
 * and writeToParcel keep them in the same positional order: abilitatoRiemissione, descrizione,
 * codice, livelloMenu, abilitato, codiceProcedura.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FunzioneAbilitata implements Parcelable {

    /**
     * The two boolean fields are primitives. If the JSON omits them they stay false, and NON_NULL
     * never drops them from the JSON output.
     */
    @JsonProperty("abilitatoRiemissione")
    private boolean abilitatoRiemissione;
    @JsonProperty("descrizione")
    private String descrizione;
    /**
     * ResponseFunzioniAbilitatePayload.getFunzioneByCodice compares against this value when it
     * searches the list.
     */
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("livelloMenu")
    private String livelloMenu;
    @JsonProperty("abilitato")
    private boolean abilitato;
    @JsonProperty("codiceProcedura")
    private String codiceProcedura;

    public FunzioneAbilitata() {
    }

    /**
     * Positional read that mirrors writeToParcel. The bytes at the first and fifth positions
     * become the two flags.
     */
    protected FunzioneAbilitata(Parcel in) {
        // Any nonzero byte means true, and the writer only emits 1 or 0.
        abilitatoRiemissione = in.readByte() != 0;
        descrizione = in.readString();
        codice = in.readString();
        livelloMenu = in.readString();
        abilitato = in.readByte() != 0;
        codiceProcedura = in.readString();
    }

    /**
     * Besides being used for single objects, this CREATOR is passed to createTypedArray to rebuild
     * the whole listaFunzioni array.
     */
    public static final Creator<FunzioneAbilitata> CREATOR = new Creator<FunzioneAbilitata>() {
        @Override
        public FunzioneAbilitata createFromParcel(Parcel in) {
            return new FunzioneAbilitata(in);
        }

        @Override
        public FunzioneAbilitata[] newArray(int size) {
            return new FunzioneAbilitata[size];
        }
    };

    public boolean getAbilitatoRiemissione() {
        return abilitatoRiemissione;
    }

    public void setAbilitatoRiemissione(boolean abilitatoRiemissione) {
        this.abilitatoRiemissione = abilitatoRiemissione;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getLivelloMenu() {
        return livelloMenu;
    }

    public void setLivelloMenu(String livelloMenu) {
        this.livelloMenu = livelloMenu;
    }

    public boolean getAbilitato() {
        return abilitato;
    }

    public void setAbilitato(boolean abilitato) {
        this.abilitato = abilitato;
    }

    public String getCodiceProcedura() {
        return codiceProcedura;
    }

    public void setCodiceProcedura(String codiceProcedura) {
        this.codiceProcedura = codiceProcedura;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte so that the constructor can read it back with
        // readByte.
        dest.writeByte((byte) (abilitatoRiemissione ? 1 : 0));
        dest.writeString(this.descrizione);
        dest.writeString(this.codice);
        dest.writeString(this.livelloMenu);
        dest.writeByte((byte) (abilitato ? 1 : 0));
        dest.writeString(this.codiceProcedura);
    }

    @Override
    public String toString() {
        // Every value, the booleans included, is printed inside single quotes, so a true flag
        // appears as 'true'. A null string appears as 'null'.
        return "FunzioneAbilitata{" +
                "abilitatoRiemissione='" + abilitatoRiemissione + '\'' +
                ", descrizione='" + descrizione + '\'' +
                ", codice='" + codice + '\'' +
                ", livelloMenu='" + livelloMenu + '\'' +
                ", abilitato='" + abilitato + '\'' +
                ", codiceProcedura='" + codiceProcedura + '\'' +
                '}';
    }
}
