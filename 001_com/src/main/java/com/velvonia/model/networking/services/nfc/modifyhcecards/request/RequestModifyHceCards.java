/*
 * Top-level wrapper that puts PayloadRequestModifyHceCards under the JSON key payload;
 * ServiceModifyHceCardsNfcNetwork serializes, signs and encrypts it for the simulation call, and a
 * null payload yields an empty object.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request for call service: /ib/content/api/app/nfc/digitCardsSimulation_V2
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "payload" })
public class RequestModifyHceCards
{

    @JsonProperty("payload")
    private PayloadRequestModifyHceCards payload;

    /**
     * No args constructor for use in serialization
     */
    public RequestModifyHceCards() {
    }

    /**
     * @param payload request payload.
     */
    public RequestModifyHceCards(PayloadRequestModifyHceCards payload) {
        // The reference is stored without a copy, so later changes to the payload show up when the
        // request is serialized.
        this.payload = payload;
    }

    @JsonProperty("payload")
    public PayloadRequestModifyHceCards getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadRequestModifyHceCards payload) {
        this.payload = payload;
    }
}
