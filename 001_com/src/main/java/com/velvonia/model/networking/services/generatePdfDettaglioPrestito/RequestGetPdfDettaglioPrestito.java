/*
 * Top-level JSON body for the PDF request. It only wraps the payload under the "payload" key.
 * Because of NON_NULL, a null payload is omitted and the object serializes as {}.
 */
package com.velvonia.model.networking.services.generatePdfDettaglioPrestito;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestGetPdfDettaglioPrestito {

    @JsonProperty("payload")
    private RequestGetPdfDettaglioPrestitoPayload payload;

    @JsonProperty("payload")
    public RequestGetPdfDettaglioPrestitoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetPdfDettaglioPrestitoPayload payload) {
        this.payload = payload;
    }

}
