/*
 * Simulation response payload holding only the string under the JSON key "idOp", the same key the
 * execution request payload uses. Unknown keys are dropped, and a null idOp is omitted when
 * serialized.
 */
package com.velvonia.model.networking.services.sbloccoservicesimulation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSbloccoServiceSimulationPayload {

    // region Fields
    @JsonProperty("idOp")
    private String idOp;
    // endregion

    // region Getters and Setters
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
    // endregion

}
