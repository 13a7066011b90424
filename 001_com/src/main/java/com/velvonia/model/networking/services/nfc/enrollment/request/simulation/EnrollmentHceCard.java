/*
 * Models one entry of the card list sent in the simulation-phase enrollment request: a single ccid
 * string serialized as {"ccid":"..."}. With a null ccid the entry serializes as {} and still stays
 * in the list.
 */
package com.velvonia.model.networking.services.nfc.enrollment.request.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A card entry of the enrollment card list
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ccid"
})
public class EnrollmentHceCard {

    @JsonProperty("ccid")

    private String ccid;

    public EnrollmentHceCard() {
    }

    public EnrollmentHceCard(String ccid) {
        super();
        this.ccid = ccid;
    }

    @JsonProperty("ccid")
    public String getCcid() {
        return ccid;
    }

    @JsonProperty("ccid")
    public void setCcid(String ccid) {
        this.ccid = ccid;
    }
}
