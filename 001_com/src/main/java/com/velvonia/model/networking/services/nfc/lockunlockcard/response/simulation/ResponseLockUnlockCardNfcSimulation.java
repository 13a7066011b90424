/*
 * Wraps the lock/unlock simulation response: a payload holding the operation id plus a
 * techPayload. Unknown keys are ignored when reading, and null members are left out when writing,
 * with payload always written before techPayload.
 */
package com.velvonia.model.networking.services.nfc.lockunlockcard.response.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Response of the lock/unlock card simulation.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "payload", "techPayload" })
public class ResponseLockUnlockCardNfcSimulation
{

    // Declared before payload, but @JsonPropertyOrder still places it after payload on output.
    @JsonProperty("techPayload")
    private TechPayload techPayload;

    @JsonProperty("payload")
    private PayloadResponseLockUnlockCardNfcSimulation payload;

    /**
     * No args constructor for use in serialization.
     */
    public ResponseLockUnlockCardNfcSimulation() {
    }

    // Sets only the payload, so techPayload stays null and is left out of the JSON until
    // setTechPayload is called.
    public ResponseLockUnlockCardNfcSimulation(PayloadResponseLockUnlockCardNfcSimulation payload) {
        this.payload = payload;
    }

    @JsonProperty("payload")
    public PayloadResponseLockUnlockCardNfcSimulation getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadResponseLockUnlockCardNfcSimulation payload) {
        this.payload = payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }
}
