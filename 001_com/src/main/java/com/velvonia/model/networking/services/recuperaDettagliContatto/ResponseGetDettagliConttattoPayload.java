/*
 * Wraps the contatto key of the response payload and exposes it as a DettagliContatto through
 * getContatto.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contatto"
})
public class ResponseGetDettagliConttattoPayload {

    // There is no setter, so Jackson assigns the private field directly, and getContatto returns
    // null when the key is missing.
    @JsonProperty("contatto")
    private DettagliContatto Contatto;

    public DettagliContatto getContatto() {
        return Contatto;
    }
}
