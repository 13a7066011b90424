package com.velvonia.model.networking.services.getelencocap.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of elencoCap, the postcodes of a town.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ElencoCapRequest {

    @JsonProperty("payload")
    private Payload payload;

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
