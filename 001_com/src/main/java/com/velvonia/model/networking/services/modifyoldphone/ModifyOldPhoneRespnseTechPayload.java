/*
 * Jackson model for the techPayload part of a ModifyOldPhoneResponse: two boolean flags and two
 * strings under the upper-case keys PIN, OTP, OTS and PUSH.
 */
package com.velvonia.model.networking.services.modifyoldphone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL can drop only OTS and PUSH. The two primitive booleans are always written, as false
 * when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "PIN",
        "OTP",
        "OTS",
        "PUSH"
})
public class ModifyOldPhoneRespnseTechPayload {

    @JsonProperty("PIN")
    private boolean pIN;
    @JsonProperty("OTP")
    private boolean oTP;
    @JsonProperty("OTS")
    private String oTS;
    @JsonProperty("PUSH")
    private String pUSH;

    // Each accessor repeats its key so that Jackson does not derive a second, differently cased
    // property from the method name.
    @JsonProperty("PIN")
    public boolean isPIN() {
        return pIN;
    }

    @JsonProperty("PIN")
    public void setPIN(boolean pIN) {
        this.pIN = pIN;
    }

    @JsonProperty("OTP")
    public boolean isOTP() {
        return oTP;
    }

    @JsonProperty("OTP")
    public void setOTP(boolean oTP) {
        this.oTP = oTP;
    }

    @JsonProperty("OTS")
    public String getOTS() {
        return oTS;
    }

    @JsonProperty("OTS")
    public void setOTS(String oTS) {
        this.oTS = oTS;
    }

    @JsonProperty("PUSH")
    public String getPUSH() {
        return pUSH;
    }

    @JsonProperty("PUSH")
    public void setPUSH(String pUSH) {
        this.pUSH = pUSH;
    }

}
