package com.velvonia.model.networking.services.cbill.transactionsimulationcbill;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The per-bill part of the simulation answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceResponse {

    @JsonProperty("responsePagamenti")
    private List<ResponsePagamentus> responsePagamenti;

    public List<ResponsePagamentus> getResponsePagamenti() {
        return responsePagamenti;
    }
}
