/*
 * Wraps a single RequestMultePaymentDetailPayload under the JSON key payload. Because of NON_NULL,
 * a null payload serializes as an empty JSON object.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "payload"
})
public class RequestMultePaymentDetailNetwork {

    @JsonProperty("payload")
    private RequestMultePaymentDetailPayload payload;

    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestMultePaymentDetailPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestMultePaymentDetailPayload payload) {
        this.payload = payload;
    }

}
