package com.velvonia.model.networking.services.getinstitutions;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of getInstitutions, the regions (institutions) that collect the vehicle tax. The caller
 * sends no payload.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetInstitutions {

    @JsonProperty("payload")
    private Object payload;

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
