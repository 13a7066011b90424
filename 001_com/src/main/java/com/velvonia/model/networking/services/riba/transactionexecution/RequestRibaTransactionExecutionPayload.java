package com.velvonia.model.networking.services.riba.transactionexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The account charged, the id and random number of the simulated operation, the OTP or OTS that
 * authorizes it and the push flag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "idOp",
        "randNumber",
        "OTP",
        "OTS",
        "push"
})
public class RequestRibaTransactionExecutionPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("randNumber")
    private String randNumber;

    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("push")
    private String push;

    public RequestRibaTransactionExecutionPayload() {
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("randNumber")
    public void setRandNumber(String randNumber) {
        this.randNumber = randNumber;
    }

    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }
}
