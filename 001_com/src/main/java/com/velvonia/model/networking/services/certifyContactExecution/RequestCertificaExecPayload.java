/*
 * Payload for the execution step, holding OTP and OTS values and an operation id. Only fields that
 * are not null are written, always in the order OTP, OTS, idOp.
 */
package com.velvonia.model.networking.services.certifyContactExecution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "OTP",
        "OTS",
        "idOp"

})
public class RequestCertificaExecPayload
{
    // Declared as Object, so Jackson writes whatever value is stored here in its own JSON form,
    // such as a string, a number or a nested map.
    @JsonProperty("OTP")
    private Object OTP;
    @JsonProperty("OTS")
    private String OTS;
    // The operation id is held as text, so a caller with a numeric id must convert it before
    // setting it.
    @JsonProperty("idOp")
    private String idOp;

    /**
     * @return The OTP
     */
    @JsonProperty("OTP")
    public Object getOTP()
    {
        return OTP;
    }

    /**
     * @param OTP The OTP
     */
    @JsonProperty("OTP")
    public void setOTP(Object OTP)
    {
        this.OTP = OTP;
    }

    /**
     * @return The OTS
     */
    @JsonProperty("OTS")
    public String getOTS()
    {
        return OTS;
    }

    /**
     * @param OTS The OTS
     */
    @JsonProperty("OTS")
    public void setOTS(String OTS)
    {
        this.OTS = OTS;
    }

    /**
     * @return The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp()
    {
        return idOp;
    }

    /**
     * @param idOp The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp)
    {
        this.idOp = idOp;
    }
}
