package com.velvonia.model.networking.services.loansList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Prestito;

import java.util.List;

/**
 * Payload of the loans list reply: the instalment credit contract and the list of loans.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contrattoCreditoRateale",
        "listaPrestiti"
})
public class ResponseGetLoansListPayload {

    @JsonProperty("contrattoCreditoRateale")
    private ContrattoCreditoRateale contrattoCreditoRateale;

    @JsonProperty("listaPrestiti")
    private List<Prestito> listaPrestiti;

    public ResponseGetLoansListPayload() {
    }

    @JsonProperty("contrattoCreditoRateale")
    public ContrattoCreditoRateale getContrattoCreditoRateale() {
        return contrattoCreditoRateale;
    }

    @JsonProperty("listaPrestiti")
    public List<Prestito> getListaPrestiti() {
        return listaPrestiti;
    }
}
