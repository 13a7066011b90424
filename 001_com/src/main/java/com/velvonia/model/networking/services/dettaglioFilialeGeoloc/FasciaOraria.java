/*
 * Describes a branch's opening band as read from JSON: an id, a text label, five yes/no flags and
 * a list of active band strings. FilialeGeoloc holds one of these for the counter and one for the
 * cash desk.
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FasciaOraria {

    @JsonProperty("idFascia")
    private String idFascia;

    @JsonProperty("descrizione")
    private String descrizione;

    /**
     * The five flags are independent primitives. An absent key reads as false, and NON_NULL never
     * drops a false value when writing, so a written object always has all five.
     */
    @JsonProperty("mattina")
    private boolean mattina;

    @JsonProperty("pomeriggio")
    private boolean pomeriggio;

    @JsonProperty("sera")
    private boolean sera;

    @JsonProperty("continuato")
    private boolean continuato;

    @JsonProperty("flexi")
    private boolean flexi;

    /**
     * Null when the key is absent, not an empty list. The setter keeps the given list itself, so
     * later changes to that list show through.
     */
    @JsonProperty("listaFasceAttive")
    private List<String> listaFasceAttive;

    public String getIdFascia() {
        return idFascia;
    }

    public void setIdFascia(String idFascia) {
        this.idFascia = idFascia;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public boolean isMattina() {
        return mattina;
    }

    public void setMattina(boolean mattina) {
        this.mattina = mattina;
    }

    public boolean isPomeriggio() {
        return pomeriggio;
    }

    public void setPomeriggio(boolean pomeriggio) {
        this.pomeriggio = pomeriggio;
    }

    public boolean isSera() {
        return sera;
    }

    public void setSera(boolean sera) {
        this.sera = sera;
    }

    public boolean isContinuato() {
        return continuato;
    }

    public void setContinuato(boolean continuato) {
        this.continuato = continuato;
    }

    public boolean isFlexi() {
        return flexi;
    }

    public void setFlexi(boolean flexi) {
        this.flexi = flexi;
    }

    public List<String> getListaFasceAttive() {
        return listaFasceAttive;
    }

    public void setListaFasceAttive(List<String> listaFasceAttive) {
        this.listaFasceAttive = listaFasceAttive;
    }
}
