/*
 * Authentication-related flags from the simulation response: PIN and OTP arrive as JSON booleans,
 * while OTS and PUSH arrive as strings. isOTS reads the OTS string as a boolean so callers need
 * not parse it. Unknown keys go to the side map, as in the sibling classes.
 */
package com.velvonia.model.networking.services.variazioneDocumentiSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "PIN",
        "OTP",
        "OTS",
        "PUSH"
})
public class ResponseVariazioneDocumentiSimulationTechPayload {

    // Primitive, so it is false when the key is absent; the same holds for pIN.
    @JsonProperty("OTP")
    private boolean oTP;
    // Stored exactly as received; getOTS returns the raw text and isOTS the boolean reading.
    @JsonProperty("OTS")
    private String oTS;
    @JsonProperty("PIN")
    private boolean pIN;
    @JsonProperty("PUSH")
    private String pUSH;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Treats null, "" and "false" in any letter case as false and every other string as true; for
    // example "FALSE" gives false, but "0" or "no" give true.
    public boolean isOTS(){
        if(oTS == null || oTS.isEmpty() || oTS.equalsIgnoreCase("false"))
            return false;
        return true;
    }

    /**
     * @return The pIN
     */
    @JsonProperty("PIN")
    public boolean isPIN() {
        return pIN;
    }

    /**
     * @param pIN The PIN
     */
    @JsonProperty("PIN")
    public void setPIN(boolean pIN) {
        this.pIN = pIN;
    }

    /**
     * @return The oTP
     */
    @JsonProperty("OTP")
    public boolean isOTP() {
        return oTP;
    }

    /**
     * @param oTP The OTP
     */
    @JsonProperty("OTP")
    public void setOTP(boolean oTP) {
        this.oTP = oTP;
    }

    /**
     * @return The oTS
     */
    @JsonProperty("OTS")
    public String getOTS() {
        return oTS;
    }

    /**
     * @param oTS The OTS
     */
    @JsonProperty("OTS")
    public void setOTS(String oTS) {
        this.oTS = oTS;
    }

    /**
     * @return The pUSH
     */
    @JsonProperty("PUSH")
    public String getPUSH() {
        return pUSH;
    }

    /**
     * @param pUSH The PUSH
     */
    @JsonProperty("PUSH")
    public void setPUSH(String pUSH) {
        this.pUSH = pUSH;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
