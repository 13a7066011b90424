/*
 * Request envelope whose only JSON property is "payload". The services serialize it to JSON, sign
 * that JSON and send it encrypted.
 */
package com.velvonia.model.networking.services.listaOperatori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetListaOperatoriNetwork {

    /**
     * NON_NULL on this field drops the "payload" key when it is null, so the request JSON becomes
     * {}.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder("payload")
    @JsonProperty("payload")
    private PayloadGetListaOperatori payload;

    @JsonProperty ("payload")
    public PayloadGetListaOperatori getPayload() {
        return payload;
    }

    @JsonProperty ("payload")
    public void setPayload(PayloadGetListaOperatori payload) {
        this.payload = payload;
    }

}
