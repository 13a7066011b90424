package com.velvonia.model.networking.services.saveOperation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the saving of an operation; the payload carries the id the server gave it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSaveOperation {

    @JsonProperty("payload")
    private ResponseSaveOperationPayload payload;

    public ResponseSaveOperation() {
    }

    @JsonProperty("payload")
    public ResponseSaveOperationPayload getPayload() {
        return payload;
    }

    /**
     * Shortcut to the id of the saved operation; null without a payload.
     */
    @JsonIgnore
    public String getIdOperazione() {
        return payload != null ? payload.getIdOperazione() : null;
    }
}
