/*
 * Wraps a PayloadRequestModifyHceCardsNfcExecution under a single "payload" key, so Jackson
 * produces {"payload":{"idOp":...,"OTP":...}}. Because of NON_NULL, a wrapper with no payload set
 * serializes as an empty object.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.request.execution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestModifyHceCardsNfcExecution {

    @JsonProperty("payload")
    private PayloadRequestModifyHceCardsNfcExecution payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public RequestModifyHceCardsNfcExecution() {
    }

    // Stores the given payload reference as is, so later changes to that payload object show up in
    // this request.
    public RequestModifyHceCardsNfcExecution(PayloadRequestModifyHceCardsNfcExecution payload) {
        this.payload = payload;
    }

    @JsonProperty("payload")
    public PayloadRequestModifyHceCardsNfcExecution getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadRequestModifyHceCardsNfcExecution payload) {
        this.payload = payload;
    }

}
