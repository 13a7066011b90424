/*
 * Holds the request body for the branch-detail call, which Jackson writes as one JSON object whose
 * only key is "payload", wrapping the abi, codiceFiliale and chiave object.
 */
package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestFilialiServiceDettaglioFilialeGeoloc {

    @JsonProperty("payload")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder("payload")
    private RequestFilialiServiceDettaglioFilialeGeolocPayload payload;

    @JsonProperty("payload")
    public RequestFilialiServiceDettaglioFilialeGeolocPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestFilialiServiceDettaglioFilialeGeolocPayload payload) {
        this.payload = payload;
    }

}
