/*
 * Reply to the first-access activation call: an exitCode string plus a typed payload, mapped by
 * Jackson through the annotated accessors and posted whole on the event bus when the call
 * succeeds.
 */
package com.velvonia.model.networking.services.attivaprimoaccesso;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseAttivaPrimoAccesso {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseAttivaPrimoAccessoPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseAttivaPrimoAccessoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseAttivaPrimoAccessoPayload payload) {
        this.payload = payload;
    }
}
