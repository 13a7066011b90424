/*
 * Jackson mapping for a reply payload holding one idOp string: unknown incoming fields are
 * skipped, and idOp is left out of the output when null.
 */
package com.velvonia.model.networking.services.nfc.enrollment.response.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp"
})
public class PayloadResponseEnrollmentHceSimulation {

    public PayloadResponseEnrollmentHceSimulation(){
    }

    // Stores the argument as given, null included; the capitalised parameter name has no effect on
    // the JSON key, which stays idOp.
    public PayloadResponseEnrollmentHceSimulation(String IdOp){
        this.idOp = IdOp;
    }

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
}
