/*
 * Request body for the currency calls; ServiceGetCurrencies serializes a fresh instance with
 * payload never set, so payload stays null.
 */
package com.velvonia.model.networking.services.getCurrencies;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetCurrencies {

    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private Object payload;

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

}
