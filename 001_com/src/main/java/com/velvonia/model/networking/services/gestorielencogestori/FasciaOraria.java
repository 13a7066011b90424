/*
 * Maps one JSON object holding two strings, six boolean flags and a list of strings. Each value is
 * bound through a private field plus a getter and setter with the same key name. Filiale holds two
 * of these under separate keys.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL only skips null values. The boolean keys are therefore always written, as false when
 * never set, and the list key is written as an empty array unless it was set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FasciaOraria {

    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("idFascia")
    private String idFascia;
    /**
     * A boolean field takes false when its key is missing from the input JSON, so after reading, a
     * missing flag and an explicit false cannot be told apart.
     */
    @JsonProperty("sera")
    private boolean sera;
    @JsonProperty("continuato")
    private boolean continuato;
    @JsonProperty("pomeriggio")
    private boolean pomeriggio;
    @JsonProperty("sabato")
    private boolean sabato;
    @JsonProperty("mattina")
    private boolean mattina;
    /**
     * Starts as an empty ArrayList, so a response lacking this key still yields a usable empty
     * list. A JSON null, however, passes through the setter and leaves the field null.
     */
    @JsonProperty("listaFasceAttive")
    private List<String> listaFasceAttive = new ArrayList<String>();
    @JsonProperty("flexi")
    private boolean flexi;

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("idFascia")
    public String getIdFascia() {
        return idFascia;
    }

    @JsonProperty("idFascia")
    public void setIdFascia(String idFascia) {
        this.idFascia = idFascia;
    }

    @JsonProperty("sera")
    public boolean getSera() {
        return sera;
    }

    @JsonProperty("sera")
    public void setSera(boolean sera) {
        this.sera = sera;
    }

    @JsonProperty("continuato")
    public boolean getContinuato() {
        return continuato;
    }

    @JsonProperty("continuato")
    public void setContinuato(boolean continuato) {
        this.continuato = continuato;
    }

    @JsonProperty("pomeriggio")
    public boolean getPomeriggio() {
        return pomeriggio;
    }

    @JsonProperty("pomeriggio")
    public void setPomeriggio(boolean pomeriggio) {
        this.pomeriggio = pomeriggio;
    }

    @JsonProperty("sabato")
    public boolean getSabato() {
        return sabato;
    }

    @JsonProperty("sabato")
    public void setSabato(boolean sabato) {
        this.sabato = sabato;
    }

    @JsonProperty("mattina")
    public boolean getMattina() {
        return mattina;
    }

    @JsonProperty("mattina")
    public void setMattina(boolean mattina) {
        this.mattina = mattina;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object.
     */
    @JsonProperty("listaFasceAttive")
    public List<String> getListaFasceAttive() {
        return listaFasceAttive;
    }

    @JsonProperty("listaFasceAttive")
    public void setListaFasceAttive(List<String> listaFasceAttive) {
        this.listaFasceAttive = listaFasceAttive;
    }

    @JsonProperty("flexi")
    public boolean getFlexi() {
        return flexi;
    }

    @JsonProperty("flexi")
    public void setFlexi(boolean flexi) {
        this.flexi = flexi;
    }
}
