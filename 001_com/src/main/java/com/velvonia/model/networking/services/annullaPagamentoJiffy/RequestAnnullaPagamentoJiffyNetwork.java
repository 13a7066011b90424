/*
 * Top-level request object whose only JSON property is payload, a
 * RequestAnnullaPagamentoJiffyPayload. Since null values are omitted, an instance with no payload
 * set serializes as {}.
 */
package com.velvonia.model.networking.services.annullaPagamentoJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestAnnullaPagamentoJiffyNetwork {

    // The field is not initialised, so it stays null until setPayload is called.
    @JsonProperty("payload")
    private RequestAnnullaPagamentoJiffyPayload payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public RequestAnnullaPagamentoJiffyNetwork() {
    }

    @JsonProperty("payload")
    public RequestAnnullaPagamentoJiffyPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAnnullaPagamentoJiffyPayload payload) {
        this.payload = payload;
    }
}
