/*
 * Jackson-mapped payload of four string fields, each bound to the exact JSON key named in its
 * annotation. Unknown keys are ignored on read. It carries no @JsonInclude annotation of its own,
 * so null handling falls to the mapper's settings.
 */
package com.velvonia.model.networking.services.sbloccoserviceexecution.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestSbloccoServicePayload {
    // region Fields
    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("push")
    private String push;

    @JsonProperty("idOp")
    private String idOp;
    // endregion

    // region Getters and Setters
    @JsonProperty("OTP")
    public String getOTP() {
        return OTP;
    }

    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    @JsonProperty("OTS")
    public String getOTS() {
        return OTS;
    }

    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    @JsonProperty("push")
    public String getPush() {
        return push;
    }

    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
    // endregion
}
