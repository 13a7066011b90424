/*
 * Four optional strings sent inside the "payload" object, each under the key in its @JsonProperty.
 * Unset fields are left out of the output, so setting only idOp to "A1" yields {"idOp":"A1"}.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCartaDebitoVariazioneTemporaneaServicePayload {

    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("push")
    private String push;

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
}
