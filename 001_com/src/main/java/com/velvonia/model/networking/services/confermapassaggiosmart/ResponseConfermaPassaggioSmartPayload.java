/*
 * Payload of the passaggio smart reply, holding the single "ricordami" value as a raw string,
 * which is null when absent.
 */
package com.velvonia.model.networking.services.confermapassaggiosmart;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseConfermaPassaggioSmartPayload {

    @JsonProperty("ricordami")
    private String ricordami;

    @JsonProperty("ricordami")
    public String getRicordami() {
        return ricordami;
    }

    @JsonProperty("ricordami")
    public void setRicordami(String ricordami) {
        this.ricordami = ricordami;
    }



}
