package com.velvonia.model.networking.services.logout;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Logout request envelope: the payload goes under the "payload" key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestLogout {

    @JsonProperty("payload")
    private RequestLogoutPayload payload;

    public RequestLogout() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestLogoutPayload payload) {
        this.payload = payload;
    }
}
