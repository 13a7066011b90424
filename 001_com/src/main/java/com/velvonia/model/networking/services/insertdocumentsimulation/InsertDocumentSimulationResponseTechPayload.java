/*
 * Technical values returned by the simulation: PIN and OTP are mapped as JSON booleans, while OTS
 * and PUSH are kept as strings.
 */
package com.velvonia.model.networking.services.insertdocumentsimulation;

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
public class InsertDocumentSimulationResponseTechPayload {

    // Primitive booleans default to false when the reply omits the property.
    @JsonProperty("OTP")
    private boolean oTP;
    @JsonProperty("OTS")
    private String oTS;
    @JsonProperty("PIN")
    private boolean pIN;
    @JsonProperty("PUSH")
    private String pUSH;

    // Reads the OTS string as a flag. Null, empty, or "false" in any letter case gives false, and
    // any other text gives true; for example "FALSE" gives false, while "TRUE" or "yes" gives
    // true.
    public boolean isOTS() {
        return !(oTS == null || oTS.isEmpty() || oTS.equalsIgnoreCase("false"));
    }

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
