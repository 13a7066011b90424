/*
 * One function entry of a card: the codes that CardBlock looks up by codice, a description and two
 * enable flags. Jackson fills it from JSON through the setters. writeToParcel and the Parcel
 * constructor copy the four strings and then the two flags in one fixed order, and the two must
 * stay in step.
 */
package com.velvonia.model.networking.services.getlistcardblock.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FunzioneCardBlock implements Parcelable {

    @JsonProperty("codiceProcedura")
    private String codiceProcedura;
    @JsonProperty("livelloMenu")
    private String livelloMenu;
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("descrizione")
    private String descrizione;
    /**
     * A primitive, so it defaults to false when the JSON omits it; the Boolean getter boxes it and
     * never returns null.
     */
    @JsonProperty("abilitato")
    private boolean abilitato;
    /**
     * Also a primitive, defaulting to false when absent from the JSON.
     */
    @JsonProperty("abilitatoRiemissione")
    private boolean abilitatoRiemissione;

    public FunzioneCardBlock() {
    }

    /**
     * @return The codiceProcedura
     */
    @JsonProperty("codiceProcedura")
    public String getCodiceProcedura() {
        return codiceProcedura;
    }

    /**
     * @param codiceProcedura The codiceProcedura
     */
    @JsonProperty("codiceProcedura")
    public void setCodiceProcedura(String codiceProcedura) {
        this.codiceProcedura = codiceProcedura;
    }

    /**
     * @return The livelloMenu
     */
    @JsonProperty("livelloMenu")
    public String getLivelloMenu() {
        return livelloMenu;
    }

    /**
     * @param livelloMenu The livelloMenu
     */
    @JsonProperty("livelloMenu")
    public void setLivelloMenu(String livelloMenu) {
        this.livelloMenu = livelloMenu;
    }


    /**
     * @return The codice
     */
    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    /**
     * @param codice The codice
     */
    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    /**
     * @return The descrizione
     */
    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    /**
     * @param descrizione The descrizione
     */
    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * @return The abilitato
     */
    @JsonProperty("abilitato")
    public Boolean getAbilitato() {
        return abilitato;
    }

    /**
     * @param abilitato The abilitato
     */
    @JsonProperty("abilitato")
    public void setAbilitato(Boolean abilitato) {
        // Boolean.TRUE.equals turns both false and null into false, so a JSON null here cannot
        // fail on unboxing.
        this.abilitato = Boolean.TRUE.equals(abilitato);
    }

    /**
     * @return The abilitatoRiemissione
     */
    @JsonProperty("abilitatoRiemissione")
    public Boolean getAbilitatoRiemissione() {
        return abilitatoRiemissione;
    }

    /**
     * @param abilitatoReemissione The abilitatoRiemissione
     */
    @JsonProperty("abilitatoRiemissione")
    public void setAbilitatoRiemissione(Boolean abilitatoReemissione) {
        this.abilitatoRiemissione = abilitatoReemissione;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is codiceProcedura, livelloMenu, codice, descrizione, then the two flags; the
        // Parcel constructor reads in this same order.
        dest.writeString(this.codiceProcedura);
        dest.writeString(this.livelloMenu);
        dest.writeString(this.codice);
        dest.writeString(this.descrizione);
        // Each boolean takes one byte: 1 for true, 0 for false.
        dest.writeByte(this.abilitato ? (byte) 1 : (byte) 0);
        dest.writeByte(this.abilitatoRiemissione ? (byte) 1 : (byte) 0);
    }

    protected FunzioneCardBlock(Parcel in) {
        this.codiceProcedura = in.readString();
        this.livelloMenu = in.readString();
        this.codice = in.readString();
        this.descrizione = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.abilitato = in.readByte() != 0;
        this.abilitatoRiemissione = in.readByte() != 0;
    }

    /**
     * CardBlock's createTypedArrayList uses this to rebuild each entry of listaFunzioni.
     */
    public static final Parcelable.Creator<FunzioneCardBlock> CREATOR = new Parcelable.Creator<FunzioneCardBlock>() {
        @Override
        public FunzioneCardBlock createFromParcel(Parcel source) {
            return new FunzioneCardBlock(source);
        }

        @Override
        public FunzioneCardBlock[] newArray(int size) {
            return new FunzioneCardBlock[size];
        }
    };
}
