package com.velvonia.model.networking.services.verifyusermobile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "PIN",
        "OTP",
        "OTS",
        "PUSH"
})
public class VerifyUserMobileResponseTechPayload {

    // PIN and OTP are primitive booleans and read as false when absent. OTS and PUSH are Strings
    // and stay null.
    @JsonProperty("PIN")
    private boolean pIN;
    @JsonProperty("OTP")
    private boolean oTP;
    @JsonProperty("OTS")
    private String oTS;
    @JsonProperty("PUSH")
    private String pUSH;

    /**
     * No args constructor for use in serialization
     *
     */
    public VerifyUserMobileResponseTechPayload() {
    }

    /**
     *
     * @return
     * The pIN
     */
    @JsonProperty("PIN")
    public boolean isPIN() {
        return pIN;
    }

    /**
     *
     * @param pIN
     * The PIN
     */
    @JsonProperty("PIN")
    public void setPIN(boolean pIN) {
        this.pIN = pIN;
    }

    /**
     *
     * @return
     * The oTP
     */
    @JsonProperty("OTP")
    public boolean isOTP() {
        return oTP;
    }

    /**
     *
     * @param oTP
     * The OTP
     */
    @JsonProperty("OTP")
    public void setOTP(boolean oTP) {
        this.oTP = oTP;
    }

    /**
     *
     * @return
     * The oTS
     */
    @JsonProperty("OTS")
    public String getOTS() {
        return oTS;
    }

    /**
     *
     * @param oTS
     * The OTS
     */
    @JsonProperty("OTS")
    public void setOTS(String oTS) {
        this.oTS = oTS;
    }

    /**
     *
     * @return
     * The pUSH
     */
    @JsonProperty("PUSH")
    public String getPUSH() {
        return pUSH;
    }

    /**
     *
     * @param pUSH
     * The PUSH
     */
    @JsonProperty("PUSH")
    public void setPUSH(String pUSH) {
        this.pUSH = pUSH;
    }

}
