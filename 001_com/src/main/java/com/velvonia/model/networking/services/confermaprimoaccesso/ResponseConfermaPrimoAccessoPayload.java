/*
 * Nested reply payload that carries only the "ricordami" value as a string; toString quotes it so
 * a null prints as 'null'.
 */
package com.velvonia.model.networking.services.confermaprimoaccesso;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseConfermaPrimoAccessoPayload {

    /**
     * A missing key leaves this field null.
     */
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

    @Override
    public String toString() {
        return "ResponseConfermaPrimoAccessoPayload{" +
                "ricordami='" + ricordami + '\'' +
                '}';
    }
}
