/*
 * Wraps one payload object as the JSON body that ServiceFilialiServiceRicercaFilialiGeoloc
 * serializes, signs and encrypts. The field is marked NON_NULL, so if setPayload is never called
 * the serialized request is just an empty object.
 */
package com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestFilialiServiceRicercaFilialiGeoloc {

    //====================================================================
    // ATTRIBUTES
    //====================================================================

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder({
            "payload"
    })
    private RequestFilialiServiceRicercaFilialiGeolocPayload payload;

    //====================================================================
    // GETTER/SETTER
    //====================================================================

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestFilialiServiceRicercaFilialiGeolocPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestFilialiServiceRicercaFilialiGeolocPayload payload) {
        // Call this before the request is serialized. The object is held by reference, so later
        // changes to it still show up in the JSON.
        this.payload = payload;
    }

}
