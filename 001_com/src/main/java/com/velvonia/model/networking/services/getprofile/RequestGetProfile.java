package com.velvonia.model.networking.services.getprofile;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class relative to the request data of getProfile.
 * This class is simply a POJO representing the request of getProfile.
 */
public class RequestGetProfile {

    /**
     * Wraps the body under the JSON key "payload". It stays null until setPayload is called.
     */
    @JsonProperty("payload")
    private RequestGetProfilePayload payload;

    @JsonProperty("payload")
    public RequestGetProfilePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetProfilePayload payload) {
        this.payload = payload;
    }

}
