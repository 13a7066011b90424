package com.velvonia.model.networking.services.cbill.getlistabiller;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of getListaBiller, the list of the billers a CBILL bill can be paid to. The caller sends
 * no payload.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListaBiller {

    @JsonProperty("payload")
    private Object payload;

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
