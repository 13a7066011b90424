package com.velvonia.model.networking.services.getcardstatusvirtuali.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of getCardStatus: the card, under "cardStatusI" like the other virtual card calls.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetCardStatusVirtualiPayload {

    @JsonProperty("cardStatusI")
    private CardStatusI cardStatusI;

    public void setCardStatusI(CardStatusI cardStatusI) {
        this.cardStatusI = cardStatusI;
    }
}
