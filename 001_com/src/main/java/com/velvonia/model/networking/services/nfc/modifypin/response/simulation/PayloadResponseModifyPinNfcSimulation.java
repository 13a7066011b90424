/*
 * Holds the single "idOp" value returned by a modify-PIN simulation call, read from JSON with
 * unknown keys ignored.
 */
package com.velvonia.model.networking.services.nfc.modifypin.response.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp"
})
public class PayloadResponseModifyPinNfcSimulation {

    public PayloadResponseModifyPinNfcSimulation(){
        super();
    }
    // A null idOp serializes as an empty object {}.
    public PayloadResponseModifyPinNfcSimulation(String idOp){
        super();
        this.idOp = idOp;
    }

    @JsonProperty("idOp")
    private String idOp;

    // The accessor pair is named for a session id but reads and writes the "idOp" key.
    @JsonProperty("idOp")
    public String getSessionId() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setSessionId(String idOp) {
        this.idOp = idOp;
    }
}
