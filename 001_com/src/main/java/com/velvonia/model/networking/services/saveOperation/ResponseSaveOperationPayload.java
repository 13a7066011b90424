package com.velvonia.model.networking.services.saveOperation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id of the saved operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSaveOperationPayload {

    @JsonProperty("idOperazione")
    private String idOperazione;

    public ResponseSaveOperationPayload() {
    }

    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }
}
