package com.velvonia.model.networking.services.dettaglioAtm;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe per la gestione del JSon da inoltrare con la richiesta al servizio di dettagli Atm
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiave"
})
public class RequestDettaglioAtmPayload
{

    // Sent as {"chiave":"..."}, with the same JSON name as AtmGeoloc's chiave. If it is left null,
    // NON_NULL drops it and the payload serializes as {}.
    @JsonProperty("chiave")
    private String chiave;

    /**
     * Getter & Setter
     */

    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }
}
