/*
 * Request envelope that nests abi, codiceFiliale and chiave under "payload". It has no
 * null-exclusion rule, so a null payload is handled by the mapper's defaults.
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestDettaglioFilialeGeoloc {

    @JsonProperty("payload")
    private RequestDettaglioFilialePayload payload;

    public RequestDettaglioFilialePayload getPayload() {
        return payload;
    }

    public void setPayload(RequestDettaglioFilialePayload payload) {
        this.payload = payload;
    }
}
