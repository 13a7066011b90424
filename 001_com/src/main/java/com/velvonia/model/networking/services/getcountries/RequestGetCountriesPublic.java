/*
 * Outer JSON body for the public countries call. Jackson writes it as an object with one payload
 * key that holds the RequestPayloadGetCountriesPublic fields. ServiceGetCountries serializes it
 * and then signs and encrypts that text.
 */
package com.velvonia.model.networking.services.getcountries;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestGetCountriesPublic {

    @JsonProperty("payload")
    private RequestPayloadGetCountriesPublic payload;

    /**
     *
     * @return
     *     The payload
     */

    @JsonProperty("payload")
    public RequestPayloadGetCountriesPublic getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestPayloadGetCountriesPublic payload) {
        this.payload = payload;
    }

}
