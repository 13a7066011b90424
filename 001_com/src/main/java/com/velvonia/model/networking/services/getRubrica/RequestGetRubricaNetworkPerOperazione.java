/*
 * Same envelope as RequestGetRubricaNetwork but carrying a PayloadGetRubricaPerOperazione, so the
 * operation code sits nested at payload.operazione in the body.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetRubricaNetworkPerOperazione {

    // region Properties

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({"payload"})
    @JsonProperty("payload")
    private PayloadGetRubricaPerOperazione payload;

    // endregion Properties

    // region Getters and Setters

    @JsonProperty("payload")
    public PayloadGetRubricaPerOperazione getPayload() {return payload; }

    /**
     * Call this before serializing; if payload is left null, the field's NON_NULL rule drops the
     * key and the body is an empty object.
     */
    @JsonProperty("payload")
    public void setPayload(PayloadGetRubricaPerOperazione payload) {this.payload = payload;}

    // endregion Getters and Setters

}
