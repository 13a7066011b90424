package com.velvonia.model.networking.services.riba.getribainscadenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.GenericPayload;

/**
 * Request of the RiBa bills about to fall due. The call has no parameters, so the payload is left
 * null and out of the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetRibaInScadenza {

    @JsonProperty("payload")
    private GenericPayload payload;

    public RequestGetRibaInScadenza() {
    }

    @JsonProperty("payload")
    public void setPayload(GenericPayload payload) {
        this.payload = payload;
    }
}
