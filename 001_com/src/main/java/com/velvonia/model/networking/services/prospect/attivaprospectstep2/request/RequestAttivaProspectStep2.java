/*
 * Jackson model of the request body sent by ServiceAttivaProspectStep2, with one "payload" object
 * wrapping the trxots and ots values. A null payload is omitted under NON_NULL, so an unset
 * instance becomes {} before it is signed and encrypted.
 */
package com.velvonia.model.networking.services.prospect.attivaprospectstep2.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestAttivaProspectStep2 {

    @JsonProperty("payload")
    private RequestAttivaProspectStep2Payload payload;

    @JsonProperty("payload")
    public RequestAttivaProspectStep2Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAttivaProspectStep2Payload payload) {
        this.payload = payload;
    }

}
