/*
 * Jackson model that wraps a RequestAttivaProspectPayload under the single key "payload". Because
 * of NON_NULL, an instance whose payload was never set serializes as an empty object {} rather
 * than {"payload":null}.
 */
package com.velvonia.model.networking.services.prospect.attivaprospect.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestAttivaProspect {

    @JsonProperty("payload")
    private RequestAttivaProspectPayload payload;

    @JsonProperty("payload")
    public RequestAttivaProspectPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAttivaProspectPayload payload) {
        this.payload = payload;
    }

}
