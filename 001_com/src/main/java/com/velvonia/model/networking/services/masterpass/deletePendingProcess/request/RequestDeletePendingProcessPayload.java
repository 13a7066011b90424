package com.velvonia.model.networking.services.masterpass.deletePendingProcess.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id of the pending Masterpass process to delete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDeletePendingProcessPayload {

    @JsonProperty("id")
    private String id;

    public RequestDeletePendingProcessPayload() {
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }
}
