/*
 * Reads the body of the modify-HCE-card simulation reply, which carries only the "idOp" string.
 * Other keys are ignored, and a null idOp is left out when serialized.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.response.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp"
})
public class PayloadResponseModifyHceCardNfcSimulation {

    @JsonProperty("idOp")
    private String idOp;

    /**
     * No args constructor for use in serialization
     *
     */
    public PayloadResponseModifyHceCardNfcSimulation() {
    }

    public PayloadResponseModifyHceCardNfcSimulation(String idOp) {
        this.idOp = idOp;
    }

    // The getter and setter are named for a session id but read and write idOp, which is bound to
    // the "idOp" key.
    @JsonProperty("idOp")
    public String getSessionId() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setSessionId(String idOp) {
        this.idOp = idOp;
    }

}
