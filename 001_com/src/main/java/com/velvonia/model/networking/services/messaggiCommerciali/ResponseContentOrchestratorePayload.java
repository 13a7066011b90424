/*
 * Typed holder for one JSON key, "mostraContenutiResponse", whose value Jackson maps to and from a
 * MostraContenutiResponse.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL omits the key while the field is null, so an empty instance writes {} rather than
 * {"mostraContenutiResponse":null}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "mostraContenutiResponse"
})
public class ResponseContentOrchestratorePayload {

    @JsonProperty("mostraContenutiResponse")
    private MostraContenutiResponse mostraContenutiResponse;

    @JsonProperty("mostraContenutiResponse")
    public MostraContenutiResponse getMostraContenutiResponse() {
        return mostraContenutiResponse;
    }

    @JsonProperty("mostraContenutiResponse")
    public void setMostraContenutiResponse(MostraContenutiResponse mostraContenutiResponse) {
        this.mostraContenutiResponse = mostraContenutiResponse;
    }
}
