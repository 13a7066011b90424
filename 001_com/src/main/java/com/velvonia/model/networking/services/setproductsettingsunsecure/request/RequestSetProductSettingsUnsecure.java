/*
 * Wraps the request body under the single "payload" key; if payload is never set, the instance
 * serializes as {} because of NON_NULL, and unknown keys are ignored when reading.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSetProductSettingsUnsecure {

    @JsonProperty("payload")
    private RequestSetProductSettingsUnsecurePayload payload;

    @JsonProperty("payload")
    public RequestSetProductSettingsUnsecurePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestSetProductSettingsUnsecurePayload payload) {
        this.payload = payload;
    }

}
