/*
 * Top-level JSON body for the geo-control confirmation, wrapping the payload under the "payload"
 * key. Because of NON_NULL, a request whose payload is unset serializes as {}.
 */
package com.velvonia.model.networking.services.confermageocontrol.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaGeoControl {

    @JsonProperty("payload")
    private RequestConfermaGeoControlPayload payload;

    @JsonProperty("payload")
    public RequestConfermaGeoControlPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestConfermaGeoControlPayload payload) {
        this.payload = payload;
    }

}
