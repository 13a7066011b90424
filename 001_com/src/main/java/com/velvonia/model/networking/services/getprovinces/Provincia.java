package com.velvonia.model.networking.services.getprovinces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A province of the provinces list: its code (the two-letter sign) and name. The address forms put
 * an empty one first in their lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Provincia {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("denominazione")
    private String denominazione;

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getDenominazione() {
        return denominazione;
    }

    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    /**
     * The spinners of the address forms show the denominazione.
     */
    @Override
    public String toString() {
        return denominazione;
    }
}
