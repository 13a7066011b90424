/*
 * Jackson model of the first-access confirmation request. The whole object sits under the JSON key
 * "payload", and the service turns it into JSON, signs it and encrypts it before posting.
 */
package com.velvonia.model.networking.services.confermaprimoaccesso;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestConfermaPrimoAccesso {

    @JsonProperty("payload")
    private RequestConfermaPrimoAccessoPayload payload;

    @JsonProperty("payload")
    public RequestConfermaPrimoAccessoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestConfermaPrimoAccessoPayload payload) {
        this.payload = payload;
    }
}
