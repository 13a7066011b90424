/*
 * Top-level JSON envelope for the branch-detail request: the branch identifiers sit inside a
 * single object under the "payload" key.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Because of NON_NULL, a request whose payload was never set becomes {} instead of
 * {"payload":null}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCommonDettaglioFilialeGeo {
    @JsonProperty("payload")
    private RequestCommonDettaglioFilialeGeoPayload payload;

    @JsonProperty("payload")
    public RequestCommonDettaglioFilialeGeoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCommonDettaglioFilialeGeoPayload payload) {
        this.payload = payload;
    }
}
