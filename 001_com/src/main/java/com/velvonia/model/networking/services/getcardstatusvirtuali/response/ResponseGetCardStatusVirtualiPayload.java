package com.velvonia.model.networking.services.getcardstatusvirtuali.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of getCardStatus: the status of the card's virtual cards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetCardStatusVirtualiPayload {

    @JsonProperty("cardStatusO")
    private CardStatusO cardStatusO;

    public CardStatusO getCardStatusO() {
        return cardStatusO;
    }
}
