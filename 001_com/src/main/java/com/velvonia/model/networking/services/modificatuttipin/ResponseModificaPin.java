/*
 * Typed reply to the PIN-change call, with an exitCode and a nested Payload, decoded through
 * AbstractCallback and posted on the bus by ServiceModificaTuttiIPin. As in Payload, unknown keys
 * are kept in additionalProperties and null fields are omitted when written out. A static helper
 * tells whether the payload has a non-blank accessToken, seed and ricordami.
 */
package com.velvonia.model.networking.services.modificatuttipin;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "exitCode", "payload" })
public class ResponseModificaPin {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private Payload payload;
    // Holds JSON keys without a matching field; the any-getter returns this same map rather than a
    // copy.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * 
     * @param exitCode
     *     The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    //##############################################################
    // Convenience Methods
    //##############################################################

    public static boolean isSafeAccess(final ResponseModificaPin _itResponseModificaPin)
    {
        // This returns true only when the response and its payload are non-null and accessToken,
        // seed and ricordami are all non-blank per StringUtils.isBlank; tokenTouch, seedTouch and
        // exitCode are not checked. The && chain stops at the first failure, so a null payload
        // returns false without calling getAccessToken.
        return (_itResponseModificaPin != null
                          && _itResponseModificaPin.getPayload() != null
                          && !StringUtils.isBlank(_itResponseModificaPin.getPayload().getAccessToken())
                          && !StringUtils.isBlank(_itResponseModificaPin.getPayload().getSeed())
                          && !StringUtils.isBlank(_itResponseModificaPin.getPayload().getRicordami())
                          );
    }

}
