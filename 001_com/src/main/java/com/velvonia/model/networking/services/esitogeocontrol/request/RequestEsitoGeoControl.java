/*
 * Wraps a RequestEsitoGeoControlPayload under the single JSON key "payload". Because of NON_NULL,
 * the key is left out entirely when no payload is set, which yields an empty JSON object.
 */
package com.velvonia.model.networking.services.esitogeocontrol.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestEsitoGeoControl {

    @JsonProperty("payload")
    private RequestEsitoGeoControlPayload payload;

    @JsonProperty("payload")
    public RequestEsitoGeoControlPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestEsitoGeoControlPayload payload) {
        this.payload = payload;
    }

}
