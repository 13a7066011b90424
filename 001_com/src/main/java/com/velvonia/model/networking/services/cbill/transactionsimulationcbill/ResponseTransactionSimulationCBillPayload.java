package com.velvonia.model.networking.services.cbill.transactionsimulationcbill;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The simulated payment: the operation id and multiple-operation key the execution must quote, and
 * the per-bill results.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseTransactionSimulationCBillPayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("chiaveOperazioneMultipla")
    private String chiaveOperazioneMultipla;

    @JsonProperty("serviceResponse")
    private ServiceResponse serviceResponse;

    public String getIdOp() {
        return idOp;
    }

    public String getChiaveOperazioneMultipla() {
        return chiaveOperazioneMultipla;
    }

    public ServiceResponse getServiceResponse() {
        return serviceResponse;
    }
}
