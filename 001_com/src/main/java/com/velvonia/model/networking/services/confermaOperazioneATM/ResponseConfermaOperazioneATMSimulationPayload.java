package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * The simulated withdrawal: the operation id the execution must quote and the balance available on
 * the account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaOperazioneATMSimulationPayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("saldoDisponibile")
    private BigDecimal saldoDisponibile;

    public String getIdOp() {
        return idOp;
    }

    public BigDecimal getSaldoDisponibile() {
        return saldoDisponibile;
    }
}
