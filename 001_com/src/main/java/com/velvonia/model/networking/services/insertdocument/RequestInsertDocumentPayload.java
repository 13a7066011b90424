package com.velvonia.model.networking.services.insertdocument;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Payload of insertDocument, the confirmation of a document insert simulated before: the operation
 * id and push token the simulation returned, and the OTP or the OTS code that authorizes it. The
 * unused code is left null and so omitted.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "push",
        "idOp",
        "OTP",
        "OTS"
})
public class RequestInsertDocumentPayload {

    @JsonProperty("push")
    private String push;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    public void setPush(String push) {
        this.push = push;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public void setOTS(String OTS) {
        this.OTS = OTS;
    }
}
