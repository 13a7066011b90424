package com.velvonia.model.networking.services.getcardstatusvirtuali.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The physical card whose virtual cards are asked for: its pan and the customer's user code.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CardStatusI {

    @JsonProperty("pan")
    private String pan;

    @JsonProperty("codiceUtente")
    private String codiceUtente;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }
}
