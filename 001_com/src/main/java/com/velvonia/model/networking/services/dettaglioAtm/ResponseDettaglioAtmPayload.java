/*
 * Wraps the reply payload. Jackson maps "atmGeoloc" onto an AtmGeoloc and leaves
 * "updatedServiceProfile" untyped, and null members are dropped when the object is serialized.
 */
package com.velvonia.model.networking.services.dettaglioAtm;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe per la gestione dell'oggeto risposta del servizio ATM.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "atmGeoloc",
        "updatedServiceProfile"
})
public class ResponseDettaglioAtmPayload
{
    //OGGETTI ITERNI-------------------------------------------------------------------------------
    @JsonProperty("atmGeoloc")
    private AtmGeoloc atmGeoloc;
    // Declared as Object, so Jackson builds whatever generic structure the JSON holds, such as a
    // map for an object or a list for an array; callers must check its runtime type before use.
    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;

    /**
     * Getters Setters
     */
    @JsonProperty("atmGeoloc")
    public AtmGeoloc getAtmGeoloc() {
        return atmGeoloc;
    }

    @JsonProperty("atmGeoloc")
    public void setAtmGeoloc(AtmGeoloc atmGeoloc) {
        this.atmGeoloc = atmGeoloc;
    }

    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }
}
