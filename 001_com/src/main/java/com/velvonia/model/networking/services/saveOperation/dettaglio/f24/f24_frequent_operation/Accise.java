/*
 * Maps one excise section of a frequent F24 operation: a list of Tributo lines plus the saldoO
 * balance, kept as text. Keys with no matching field are kept in additionalProperties and written
 * back on output, so a read-then-write round trip does not lose them.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.f24.Tributo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "listaTributi",
        "saldoO"
})

public class Accise {

    @JsonProperty("listaTributi")
    private List<Tributo> listaTributi = null;
    @JsonProperty("saldoO")
    private String saldoO;

    // Catch-all for unknown JSON keys. It starts empty, and the any-getter alone writes its
    // entries flat next to listaTributi and saldoO.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("listaTributi")
    public List<Tributo> getListaTributi() {
        return listaTributi;
    }

    @JsonProperty("listaTributi")
    public void setListaTributi(List<Tributo> listaTributi) {
        this.listaTributi = listaTributi;
    }

    @JsonProperty("saldoO")
    public String getSaldoO() {
        return saldoO;
    }

    @JsonProperty("saldoO")
    public void setSaldoO(String saldoO) {
        this.saldoO = saldoO;
    }

    // Returns the live map, not a copy, so edits made through it change the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called once per unknown key while reading; a repeated key overwrites the earlier value, so
    // the last one wins.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
