package com.velvonia.model.networking.services.getinstitutions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An institution as the address book's vehicle tax spinners hold it: contract code, description
 * (the region name) and vehicle types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EntePar {

    @JsonProperty("codiceContratto")
    private String codiceContratto;

    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("listaTipiVeicolo")
    private List<TipoVeicolo> listaTipiVeicolo;

    public String getCodiceContratto() {
        return codiceContratto;
    }

    public void setCodiceContratto(String codiceContratto) {
        this.codiceContratto = codiceContratto;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public List<TipoVeicolo> getListaTipiVeicolo() {
        return listaTipiVeicolo;
    }

    public void setListaTipiVeicolo(List<TipoVeicolo> listaTipiVeicolo) {
        this.listaTipiVeicolo = listaTipiVeicolo;
    }

    /**
     * The spinners of the address book show the descrizione.
     */
    @Override
    public String toString() {
        return descrizione;
    }
}
