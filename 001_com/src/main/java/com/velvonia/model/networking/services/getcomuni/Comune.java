package com.velvonia.model.networking.services.getcomuni;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A town of the towns list: its code, name and postcode. The address forms put an empty one first
 * in their lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Comune {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("denominazione")
    private String denominazione;

    @JsonProperty("cap")
    private String cap;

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

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    /**
     * The spinners of the address forms show the denominazione.
     */
    @Override
    public String toString() {
        return denominazione;
    }
}
