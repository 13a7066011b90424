/*
 * Top-level TradToSmart request body: Jackson writes the payload object under the "payload" key,
 * and ServiceTradToSmart turns the whole object into JSON before signing it.
 */
package com.velvonia.model.networking.services.trad2smart.tradtosmart;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestTradToSmart
{
    @JsonProperty("payload")
    private RequestPayloadTradToSmart payload;

    @JsonProperty("payload")
    public RequestPayloadTradToSmart getPayload()
    {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestPayloadTradToSmart payload)
    {
        this.payload = payload;
    }
}
