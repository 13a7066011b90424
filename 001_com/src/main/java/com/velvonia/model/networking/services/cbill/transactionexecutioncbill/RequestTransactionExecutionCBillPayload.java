/*
 * Holds the inner payload of the execution request: four strings that Jackson serializes through
 * the annotated fields, since the plain getters and setters carry no annotation.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are omitted, so a request built without chiaveOperazioneMultipla, for example, has
 * no such key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestTransactionExecutionCBillPayload {

    /**
     * Sent under the upper-case key "OTP", while the field is named otp.
     */
    @JsonProperty("OTP")
    private String otp;
    @JsonProperty("idOp")
    private String idOp;
    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("chiaveOperazioneMultipla")
    private String chiaveOperazioneMultipla;

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public String getIdOp() {
        return idOp;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setChiaveOperazioneMultipla(String chiaveOperazioneMultipla) {
        this.chiaveOperazioneMultipla = chiaveOperazioneMultipla;
    }

    public String getChiaveOperazioneMultipla() {
        return chiaveOperazioneMultipla;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
