package com.velvonia.model.networking.services.sbloccocarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The card to unblock and the card PIN that authorizes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "datiCarta",
        "pin"
})
public class RequestSbloccoCartaPayload {

    @JsonProperty("datiCarta")
    private DatiSbloccoCarta datiCarta;

    @JsonProperty("pin")
    private String pin;

    public RequestSbloccoCartaPayload() {
    }

    @JsonProperty("datiCarta")
    public void setDatiCarta(DatiSbloccoCarta datiCarta) {
        this.datiCarta = datiCarta;
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }
}
