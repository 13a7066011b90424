/*
 * Request envelope for the get-branch-details call, wrapping a RequestGetDettagliFilialePayload
 * under "payload".
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"payload"})
public class RequestGetDettagliFilialeNetwork {
    // The field's own name never reaches the JSON: the annotations map it and both accessors to
    // "payload", and NON_NULL drops the key when it is null, giving {}.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    private RequestGetDettagliFilialePayload mPayloadRequestDettaglioFiliale;

    @JsonProperty("payload")
    public RequestGetDettagliFilialePayload getPayload() {
        return mPayloadRequestDettaglioFiliale;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetDettagliFilialePayload payload) {
        this.mPayloadRequestDettaglioFiliale = payload;
    }

}
