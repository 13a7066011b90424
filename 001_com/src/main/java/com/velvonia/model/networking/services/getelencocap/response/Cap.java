package com.velvonia.model.networking.services.getelencocap.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A postcode of the postcodes list: its code and its name (for a postcode, the same text). The
 * address forms build one from the customer's own postcode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Cap {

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
