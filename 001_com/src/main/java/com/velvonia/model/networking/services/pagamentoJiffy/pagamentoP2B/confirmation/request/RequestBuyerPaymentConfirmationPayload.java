package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.Pagamento;

/**
 * The simulated payment to confirm (its operation id, session and the payment itself), the
 * merchant's tag, and the OTP or OTS that authorizes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "timeSession",
        "pagamento",
        "tag",
        "OTP",
        "OTS"
})
public class RequestBuyerPaymentConfirmationPayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("timeSession")
    private long timeSession;

    @JsonProperty("pagamento")
    private Pagamento pagamento;

    @JsonProperty("tag")
    private String tag;

    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    public RequestBuyerPaymentConfirmationPayload() {
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }

    @JsonProperty("pagamento")
    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }

    @JsonProperty("tag")
    public void setTag(String tag) {
        this.tag = tag;
    }

    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }
}
