/*
 * Top-level caricaDenuncia request body, wrapping everything in one payload key; with payload
 * null, NON_NULL writes an empty JSON object.
 */
package com.velvonia.model.networking.services.caricadenuncia.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestCaricaDenuncia {

    @JsonProperty("payload")
    private RequestCaricaDenunciaPayload payload;

    @JsonProperty("payload")
    public RequestCaricaDenunciaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCaricaDenunciaPayload payload) {
        this.payload = payload;
    }

}
