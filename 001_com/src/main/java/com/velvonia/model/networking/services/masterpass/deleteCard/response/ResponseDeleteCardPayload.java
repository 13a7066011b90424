/*
 * Inner payload of the card deletion response, holding the esitoWS object. NON_NULL inclusion
 * drops that field whenever it is null and this class is serialized.
 */
package com.velvonia.model.networking.services.masterpass.deleteCard.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "esitoWS"
})
public class ResponseDeleteCardPayload {

    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;

    @JsonProperty("esitoWS")
    public EsitoWS getEsitoWS() {
        return esitoWS;
    }

    @JsonProperty("esitoWS")
    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

}
