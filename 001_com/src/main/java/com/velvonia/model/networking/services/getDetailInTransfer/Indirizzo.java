package com.velvonia.model.networking.services.getDetailInTransfer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An address in the detail of an incoming transfer: street, place and country.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Indirizzo {

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("localita")
    private String localita;

    @JsonProperty("nazione")
    private String nazione;

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getLocalita() {
        return localita;
    }

    public String getNazione() {
        return nazione;
    }
}
