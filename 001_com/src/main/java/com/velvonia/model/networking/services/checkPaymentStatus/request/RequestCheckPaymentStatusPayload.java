package com.velvonia.model.networking.services.checkPaymentStatus.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of verificaStatoPagamento: the id of the payment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckPaymentStatusPayload {

    @JsonProperty("idPagamento")
    private String idPagamento;

    public void setIdPagamento(String idPagamento) {
        this.idPagamento = idPagamento;
    }
}
