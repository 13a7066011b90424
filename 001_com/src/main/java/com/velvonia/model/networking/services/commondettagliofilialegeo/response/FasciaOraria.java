/*
 * Holds one record parsed from JSON by Jackson and passed between Android components as a
 * Parcelable. The record has an id string, a description string, six boolean flags and a list of
 * strings. Jackson creates it with the no-argument constructor and fills it through the annotated
 * setters. The Parcel constructor and writeToParcel copy the same fields in one fixed order, and
 * both must keep that order. Unknown JSON keys are ignored, so extra fields in a response do not
 * break parsing.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops only null references on output. The six primitive booleans are always written, as
 * false when never set.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FasciaOraria implements Parcelable {

    @JsonProperty("idFascia")
    private String idFascia;
    @JsonProperty("flexi")
    private boolean flexi;
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("mattina")
    private boolean mattina;
    @JsonProperty("pomeriggio")
    private boolean pomeriggio;
    @JsonProperty("sera")
    private boolean sera;
    @JsonProperty("sabato")
    private boolean sabato;
    @JsonProperty("continuato")
    private boolean continuato;
    /**
     * The list starts empty, so a JSON body without this key still leaves a non-null list. It
     * becomes null after setListaFasceAttive(null), or when read from a parcel that was written
     * with a null list.
     */
    @JsonProperty("listaFasceAttive")
    private List<String> listaFasceAttive = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     *
     */
    public FasciaOraria() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Each boolean comes back from
     * one byte, where any non-zero value means true. Adding a field on only one side shifts every
     * later read.
     */
    protected FasciaOraria(Parcel in) {
        idFascia = in.readString();
        flexi = in.readByte() != 0;
        descrizione = in.readString();
        mattina = in.readByte() != 0;
        pomeriggio = in.readByte() != 0;
        sera = in.readByte() != 0;
        sabato = in.readByte() != 0;
        continuato = in.readByte() != 0;
        listaFasceAttive = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by name to rebuild instances, for example from an Intent
     * extra or from saved state.
     */
    public static final Creator<FasciaOraria> CREATOR = new Creator<FasciaOraria>() {
        @Override
        public FasciaOraria createFromParcel(Parcel in) {
            return new FasciaOraria(in);
        }

        @Override
        public FasciaOraria[] newArray(int size) {
            return new FasciaOraria[size];
        }
    };

    @JsonProperty("idFascia")
    public String getIdFascia() {
        return idFascia;
    }

    @JsonProperty("idFascia")
    public void setIdFascia(String idFascia) {
        this.idFascia = idFascia;
    }

    /**
     * The primitive field is boxed here, so this getter never returns null. The matching setter
     * unboxes its argument and throws NullPointerException when passed null. The same holds for
     * the other five boolean getter and setter pairs.
     */
    @JsonProperty("flexi")
    public Boolean getFlexi() {
        return flexi;
    }

    @JsonProperty("flexi")
    public void setFlexi(Boolean flexi) {
        this.flexi = flexi;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("mattina")
    public Boolean getMattina() {
        return mattina;
    }

    @JsonProperty("mattina")
    public void setMattina(Boolean mattina) {
        this.mattina = mattina;
    }

    @JsonProperty("pomeriggio")
    public Boolean getPomeriggio() {
        return pomeriggio;
    }

    @JsonProperty("pomeriggio")
    public void setPomeriggio(Boolean pomeriggio) {
        this.pomeriggio = pomeriggio;
    }

    @JsonProperty("sera")
    public Boolean getSera() {
        return sera;
    }

    @JsonProperty("sera")
    public void setSera(Boolean sera) {
        this.sera = sera;
    }

    @JsonProperty("sabato")
    public Boolean getSabato() {
        return sabato;
    }

    @JsonProperty("sabato")
    public void setSabato(Boolean sabato) {
        this.sabato = sabato;
    }

    @JsonProperty("continuato")
    public Boolean getContinuato() {
        return continuato;
    }

    @JsonProperty("continuato")
    public void setContinuato(Boolean continuato) {
        this.continuato = continuato;
    }

    @JsonProperty("listaFasceAttive")
    public List<String> getListaFasceAttive() {
        return listaFasceAttive;
    }

    @JsonProperty("listaFasceAttive")
    public void setListaFasceAttive(List<String> listaFasceAttive) {
        this.listaFasceAttive = listaFasceAttive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 or 0. For example, flexi true and mattina false write 1,
     * then the description string, then 0. writeStringList records a null list as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idFascia);
        dest.writeByte((byte) (flexi ? 1 : 0));
        dest.writeString(descrizione);
        dest.writeByte((byte) (mattina ? 1 : 0));
        dest.writeByte((byte) (pomeriggio ? 1 : 0));
        dest.writeByte((byte) (sera ? 1 : 0));
        dest.writeByte((byte) (sabato ? 1 : 0));
        dest.writeByte((byte) (continuato ? 1 : 0));
        dest.writeStringList(listaFasceAttive);
    }

}
