/*
 * Holds the single operation id of the lock/unlock simulation response under the JSON key idOp.
 * Jackson skips unknown keys when reading and leaves idOp out when it is null.
 */
package com.velvonia.model.networking.services.nfc.lockunlockcard.response.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Payload element of the lock/unlock card simulation response.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "idOp" })
public class PayloadResponseLockUnlockCardNfcSimulation
{

    @JsonProperty("idOp")
    private String idOp;

    /**
     * No args constructor for use in serialization
     */
    public PayloadResponseLockUnlockCardNfcSimulation() {
    }

    /**
     * @param sessionId operation id ("idOp")
     */
    public PayloadResponseLockUnlockCardNfcSimulation(String sessionId) {
        this.idOp = sessionId;
    }

    // Both accessors are named sessionId but are bound to idOp, so the JSON uses idOp while Java
    // code reads and writes it as sessionId.
    @JsonProperty("idOp")
    public String getSessionId() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setSessionId(String sessionId) {
        this.idOp = sessionId;
    }

}
