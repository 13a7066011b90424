/*
 * Jackson maps the single "idOp" string inside the unlock-wallet simulation payload to this class,
 * and a null idOp is left out when writing.
 */
package com.velvonia.model.networking.services.masterpass.unlockWallet.simulation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp"
})
public class ResponseUnlockWalletSimulationPayload{

    @JsonProperty("idOp")
    private String idOp;

    /**
     * @return The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     * @param idOp The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

}
