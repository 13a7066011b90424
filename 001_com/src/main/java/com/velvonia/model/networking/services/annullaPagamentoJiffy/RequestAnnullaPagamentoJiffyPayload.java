/*
 * Payload of the request: a timeSession number and the PagamentoDaAnnullare under pagamento,
 * written in that order.
 */
package com.velvonia.model.networking.services.annullaPagamentoJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"timeSession", "pagamento"})
public class RequestAnnullaPagamentoJiffyPayload {

    // A primitive long is never null, so NON_NULL never drops it: an unset value is still sent as
    // 0.
    @JsonProperty("timeSession")
    private long timeSession;
    // When unset, pagamento is omitted from the JSON.
    @JsonProperty("pagamento")
    private PagamentoDaAnnullare pagamento;

    @JsonProperty("timeSession")
    public long getTimeSession() {
        return timeSession;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }

    @JsonProperty("pagamento")
    public PagamentoDaAnnullare getPagamento() {
        return pagamento;
    }

    @JsonProperty("pagamento")
    public void setPagamento(PagamentoDaAnnullare pagamento) {
        this.pagamento = pagamento;
    }
}
