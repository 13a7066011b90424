/*
 * Top-level JSON body of the ATM geolocation search, which nests the filter object under the
 * single key "payload"; with NON_NULL, an unset payload serializes as an empty object {}.
 */
package com.velvonia.model.networking.services.ricercaAtmGeoloc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestRicercaAtmGeolocNetwork {

    @JsonProperty("payload")
    private RequestRicercaAtmGeolocPayload payload;

    @JsonProperty("payload")
    public RequestRicercaAtmGeolocPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestRicercaAtmGeolocPayload payload) {
        this.payload = payload;
    }

}
