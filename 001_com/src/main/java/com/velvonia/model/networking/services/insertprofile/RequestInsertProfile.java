/*
 * Request body for the insert-profile call: Jackson writes the single payload object under the
 * JSON key "payload".
 */
package com.velvonia.model.networking.services.insertprofile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestInsertProfile {

    @JsonProperty("payload")
    private RequestInsertProfilePayload payload;


    public RequestInsertProfilePayload getPayload() {
        return payload;
    }

    public void setPayload(RequestInsertProfilePayload payload) {
        this.payload = payload;
    }
}
