/*
 * Business part of the checkout simulation response, holding the service outcome and an operation
 * id. Fields are written in the listed order and left out when null.
 */
package com.velvonia.model.networking.services.masterpass.checkoutSimulation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {
                "esitoWS",
                "idOp"
        }
)
public class ResponseCheckoutSimulationPayload
{

    // Outcome of the call; null if the JSON has no esitoWS field.
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    // Operation id returned as a string; it is null when the response carries none, so check it
    // before using it.
    @JsonProperty("idOp")
    private String idOp;

    /**
     *
     * @return The esitoWS
     */
    @JsonProperty("esitoWS")
    public EsitoWS getEsitoWS()
    {
        return esitoWS;
    }

    /**
     *
     * @param esitoWS The esitoWS
     */
    @JsonProperty("esitoWS")
    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

    /**
     *
     * @return The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     *
     * @param idOp The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
}
