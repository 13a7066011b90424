package com.velvonia.model.networking.services.ricaricaPrepagata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The prepaid card: product description, holder and the rest of its data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetDataCardPayload {

    @JsonProperty("datiCarta")
    private GetDataCardDatiCarta datiCarta;

    public ResponseGetDataCardPayload() {
    }

    @JsonProperty("datiCarta")
    public GetDataCardDatiCarta getDatiCarta() {
        return datiCarta;
    }
}
