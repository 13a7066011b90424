package com.velvonia.model.networking.services.createPEExecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The emergency withdrawal just created: the code to type at the ATM and when it was created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCreatePEExecutionPayload {

    @JsonProperty("codPrelievo")
    private String codPrelievo;

    @JsonProperty("dataCreazione")
    private String dataCreazione;

    public String getCodPrelievo() {
        return codPrelievo;
    }

    public String getDataCreazione() {
        return dataCreazione;
    }
}
