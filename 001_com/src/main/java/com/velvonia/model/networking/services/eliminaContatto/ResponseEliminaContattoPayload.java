/*
 * Inner payload of the eliminaContatto reply, holding only updatedServiceProfile as an unparsed
 * string; unknown keys inside the payload are skipped on read.
 */
package com.velvonia.model.networking.services.eliminaContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Payload della risposta del servizio eliminaContatto
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile"
})
public class ResponseEliminaContattoPayload {

    // Null when the server omits the key; NON_NULL then also leaves it out if the object is
    // serialized again.
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    @JsonProperty("updatedServiceProfile")
    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }
}
