package com.velvonia.model.networking.services.ricercaMerchant.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the merchant search, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRicercaMerchant {

    @JsonProperty("payload")
    private ResponseRicercaMerchantPayload payload;

    public ResponseRicercaMerchant() {
    }

    @JsonProperty("payload")
    public ResponseRicercaMerchantPayload getPayload() {
        return payload;
    }
}
