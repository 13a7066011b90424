package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The simulated payment to confirm (operation id and Jiffy session) and the OTP or OTS that
 * authorizes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "timeSession",
        "OTP",
        "OTS"
})
public class RequestPagamentoJiffyConfirmationPayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("timeSession")
    private long timeSession;

    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    public RequestPagamentoJiffyConfirmationPayload() {
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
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
