package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ResiduiPrelogin;

/**
 * The executed payment's id, the Jiffy session and, for a prelogin payment, the amounts still
 * available before login.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idPagamento",
        "timeSession",
        "residuiPrelogin"
})
public class ResponsePagamentoJiffyConfirmationPayload {

    @JsonProperty("idPagamento")
    private String idPagamento;

    @JsonProperty("timeSession")
    private long timeSession;

    @JsonProperty("residuiPrelogin")
    private ResiduiPrelogin residuiPrelogin;

    public ResponsePagamentoJiffyConfirmationPayload() {
    }

    @JsonProperty("idPagamento")
    public String getIdPagamento() {
        return idPagamento;
    }

    @JsonProperty("timeSession")
    public long getTimeSession() {
        return timeSession;
    }

    @JsonProperty("residuiPrelogin")
    public ResiduiPrelogin getResiduiPrelogin() {
        return residuiPrelogin;
    }
}
