/*
 * Groups up to five nested objects, each read from and written to its own upper-case JSON key, and
 * keeps any other key in a side map. Jackson builds each nested object from the value under its
 * key. When a key is absent, the field stays null, and NON_NULL then drops that key on write.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Written keys follow this list, not the field or getter order, so MERCOLEDI is output first and
 * MARTEDI last.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "MERCOLEDI",
        "LUNEDI",
        "GIOVEDI",
        "VENERDI",
        "MARTEDI"
})
public class OrariMap {

    // Field names repeat the key with a lower-case first letter. The annotation, not the field
    // name, sets the JSON key.
    @JsonProperty("GIOVEDI")
    private GIOVEDI gIOVEDI;
    @JsonProperty("LUNEDI")
    private LUNEDI lUNEDI;
    @JsonProperty("MARTEDI")
    private MARTEDI mARTEDI;
    @JsonProperty("MERCOLEDI")
    private MERCOLEDI mERCOLEDI;
    @JsonProperty("VENERDI")
    private VENERDI vENERDI;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("MERCOLEDI")
    public MERCOLEDI getMERCOLEDI() {
        return mERCOLEDI;
    }

    @JsonProperty("MERCOLEDI")
    public void setMERCOLEDI(MERCOLEDI mERCOLEDI) {
        this.mERCOLEDI = mERCOLEDI;
    }

    @JsonProperty("LUNEDI")
    public LUNEDI getLUNEDI() {
        return lUNEDI;
    }

    @JsonProperty("LUNEDI")
    public void setLUNEDI(LUNEDI lUNEDI) {
        this.lUNEDI = lUNEDI;
    }

    @JsonProperty("GIOVEDI")
    public GIOVEDI getGIOVEDI() {
        return gIOVEDI;
    }

    @JsonProperty("GIOVEDI")
    public void setGIOVEDI(GIOVEDI gIOVEDI) {
        this.gIOVEDI = gIOVEDI;
    }

    @JsonProperty("VENERDI")
    public VENERDI getVENERDI() {
        return vENERDI;
    }

    @JsonProperty("VENERDI")
    public void setVENERDI(VENERDI vENERDI) {
        this.vENERDI = vENERDI;
    }

    @JsonProperty("MARTEDI")
    public MARTEDI getMARTEDI() {
        return mARTEDI;
    }

    @JsonProperty("MARTEDI")
    public void setMARTEDI(MARTEDI mARTEDI) {
        this.mARTEDI = mARTEDI;
    }

    // Keys outside the five named ones are written back from here as top-level entries. The live
    // map is returned, not a copy.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // An extra key, such as a sixth upper-case entry, is stored here instead of causing the read
    // to fail. A repeated key keeps its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
