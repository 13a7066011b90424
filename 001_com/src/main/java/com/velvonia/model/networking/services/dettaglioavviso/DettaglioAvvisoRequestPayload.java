package com.velvonia.model.networking.services.dettaglioavviso;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The notice asked for: its id and type.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DettaglioAvvisoRequestPayload {

    @JsonProperty("id")
    private String id;

    @JsonProperty("tipologia")
    private String tipologia;

    public void setId(String id) {
        this.id = id;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }
}
