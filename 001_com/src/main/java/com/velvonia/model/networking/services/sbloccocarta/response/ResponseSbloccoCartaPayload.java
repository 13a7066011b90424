package com.velvonia.model.networking.services.sbloccocarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id of the unblock operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSbloccoCartaPayload {

    @JsonProperty("idOperazione")
    private String idOperazione;

    public ResponseSbloccoCartaPayload() {
    }

    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }
}
