package com.velvonia.model.networking.services.eliminaOperazione;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The operation to remove: its id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestEliminaOperazionePayload {

    @JsonProperty("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
