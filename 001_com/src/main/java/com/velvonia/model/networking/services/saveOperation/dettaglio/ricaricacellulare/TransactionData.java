/*
 * Jackson-mapped wrapper around one BsHostCookie, written as bsHostCookie and omitted when null.
 * Any other key read from JSON lands in additionalProperties and is written back as a top-level
 * key, so fields this class does not model pass through unchanged.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.listaTagli.BsHostCookie;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "bsHostCookie"
})
public class TransactionData {

    @JsonProperty("bsHostCookie")
    private BsHostCookie bsHostCookie;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("bsHostCookie")
    public BsHostCookie getBsHostCookie() {
        return bsHostCookie;
    }

    @JsonProperty("bsHostCookie")
    public void setBsHostCookie(BsHostCookie bsHostCookie) {
        this.bsHostCookie = bsHostCookie;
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
