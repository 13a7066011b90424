/*
 * Top-level request body for the contact-edit call, wrapping the payload object under the single
 * key payload.
 */
package com.velvonia.model.networking.services.modificaContatto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestModificaContattoExeNetwork {


    /**
     * Because NON_NULL sits on this field, a request built without setPayload is written as an
     * empty object.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private RequestModificaContattoPayload payload;


    @JsonProperty("payload")
    public RequestModificaContattoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestModificaContattoPayload payload) {
        this.payload = payload;
    }


}
