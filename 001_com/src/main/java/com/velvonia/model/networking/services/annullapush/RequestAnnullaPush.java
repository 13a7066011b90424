/*
 * Request wrapper that Jackson writes as an object with a single "payload" key; ServiceAnnullaPush
 * serializes it before signing and encryption.
 */
package com.velvonia.model.networking.services.annullapush;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAnnullaPush {
    @JsonProperty("payload")
    private RequestAnnullaPushPayload payload;

     /**
     * @param payload The payload
     */
     public void setPayload(RequestAnnullaPushPayload payload) {

        this.payload = payload;
    }

    /**
     * @return The payload
     */
    public RequestAnnullaPushPayload getPayload() {

        return payload;
    }
}
