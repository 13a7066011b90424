/*
 * Outer request body that wraps a RequestCheckContattiJiffyPayload under the "payload" key.
 * Because of NON_NULL, an instance whose payload was never set is written as an empty JSON object.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})

public class RequestCheckContattiJiffyNetwork {

    @JsonProperty("payload")
    private RequestCheckContattiJiffyPayload payload;

    @JsonProperty("payload")
    public RequestCheckContattiJiffyPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCheckContattiJiffyPayload payload) {
        this.payload = payload;
    }
}
