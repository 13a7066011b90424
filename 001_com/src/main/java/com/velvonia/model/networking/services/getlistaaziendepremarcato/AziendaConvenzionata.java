/*
 * Describes one company entry with its contract, service and counter data, plus the list of linked
 * postal accounts. Jackson maps it from JSON, and Android passes it between components as a
 * Parcel. The Parcel constructor and writeToParcel must keep the same field order: the typed
 * account list first, then eight strings. Each linked account is parcelled through
 * ContoAssociato.CREATOR.
 */
package com.velvonia.model.networking.services.getlistaaziendepremarcato;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Null fields are skipped on output, but an empty account list is still written because it is not
 * null. codiceAzienda and codiceContratto are written first, and the other properties follow in
 * Jackson's default order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceAzienda",
        "codiceContratto"
})
public class AziendaConvenzionata implements Parcelable {

    // Starts as an empty list, so a new instance, or one read from JSON without contiAssociati,
    // returns an empty list rather than null. Calling the setter with null replaces it with null.
    @JsonProperty("contiAssociati")
    private List<ContoAssociato> contiAssociati = new ArrayList<>();
    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;
    @JsonProperty("contatore")
    private String contatore;
    @JsonProperty("descrizioneContratto")
    private String descrizioneContratto;
    @JsonProperty("codiceContratto")
    private String codiceContratto;
    @JsonProperty("descrizioneServizio")
    private String descrizioneServizio;
    @JsonProperty("codiceAzienda")
    private String codiceAzienda;
    @JsonProperty("flagCensita")
    private String flagCensita;
    @JsonProperty("ragioneSociale")
    private String ragioneSociale;

    public AziendaConvenzionata() {
    }

    protected AziendaConvenzionata(Parcel in) {
        // Rebuilds the account list through ContoAssociato.CREATOR. If a null list was written,
        // Android returns null here, not an empty list.
        this.contiAssociati = in.createTypedArrayList(ContoAssociato.CREATOR);
        this.descrizioneAzienda = in.readString();
        this.contatore = in.readString();
        this.descrizioneContratto = in.readString();
        this.codiceContratto = in.readString();
        this.descrizioneServizio = in.readString();
        this.codiceAzienda = in.readString();
        this.flagCensita = in.readString();
        this.ragioneSociale = in.readString();
    }

    // Android uses this creator to rebuild single instances from a Parcel and to allocate typed
    // arrays of the requested size.
    public static final Parcelable.Creator<AziendaConvenzionata> CREATOR = new Parcelable.Creator<AziendaConvenzionata>() {
        @Override
        public AziendaConvenzionata createFromParcel(Parcel source) {
            return new AziendaConvenzionata(source);
        }

        @Override
        public AziendaConvenzionata[] newArray(int size) {
            return new AziendaConvenzionata[size];
        }
    };

    public List<ContoAssociato> getContiAssociati() {
        return contiAssociati;
    }

    public void setContiAssociati(List<ContoAssociato> contiAssociati) {
        this.contiAssociati = contiAssociati;
    }

    public String getDescrizioneAzienda() {
        return descrizioneAzienda;
    }

    public void setDescrizioneAzienda(String descrizioneAzienda) {
        this.descrizioneAzienda = descrizioneAzienda;
    }

    public String getContatore() {
        return contatore;
    }

    public void setContatore(String contatore) {
        this.contatore = contatore;
    }

    public String getDescrizioneContratto() {
        return descrizioneContratto;
    }

    public void setDescrizioneContratto(String descrizioneContratto) {
        this.descrizioneContratto = descrizioneContratto;
    }

    public String getCodiceContratto() {
        return codiceContratto;
    }

    public void setCodiceContratto(String codiceContratto) {
        this.codiceContratto = codiceContratto;
    }

    public String getDescrizioneServizio() {
        return descrizioneServizio;
    }

    public void setDescrizioneServizio(String descrizioneServizio) {
        this.descrizioneServizio = descrizioneServizio;
    }

    public String getCodiceAzienda() {
        return codiceAzienda;
    }

    public void setCodiceAzienda(String codiceAzienda) {
        this.codiceAzienda = codiceAzienda;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    public String getFlagCensita() {
        return flagCensita;
    }

    public void setFlagCensita(String flagCensita) {
        this.flagCensita = flagCensita;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The account list is written before the strings. writeTypedList records the size and then
        // writes each element through its own writeToParcel. A null list is recorded as such and
        // reads back as null.
        dest.writeTypedList(this.contiAssociati);
        dest.writeString(this.descrizioneAzienda);
        dest.writeString(this.contatore);
        dest.writeString(this.descrizioneContratto);
        dest.writeString(this.codiceContratto);
        dest.writeString(this.descrizioneServizio);
        dest.writeString(this.codiceAzienda);
        dest.writeString(this.flagCensita);
        dest.writeString(this.ragioneSociale);
    }

}
