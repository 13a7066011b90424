/*
 * Maps the other-treasury section of a frequent F24 operation: a Tributo list plus the
 * codiceUfficio and codiceAtto strings. Unknown keys are kept in additionalProperties and written
 * back out alongside the named ones.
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

/**
 * Writes listaTributi first, then codiceUfficio and codiceAtto, the reverse of their declaration
 * order. Null fields are omitted.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "listaTributi",
        "codiceUfficio",
        "codiceAtto"
})
public class ErarioAltro {

    @JsonProperty("codiceAtto")
    private String codiceAtto;
    @JsonProperty("codiceUfficio")
    private String codiceUfficio;
    // Starts null, so it is absent until set. It is stored by reference, so later changes to the
    // caller's list appear in this object's output.
    @JsonProperty("listaTributi")
    private List<Tributo> listaTributi = null;

    // Collects keys that match none of the three fields, so a read-then-write keeps them.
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

    @JsonProperty("codiceUfficio")
    public String getCodiceUfficio() {
        return codiceUfficio;
    }

    @JsonProperty("codiceUfficio")
    public void setCodiceUfficio(String codiceUfficio) {
        this.codiceUfficio = codiceUfficio;
    }

    @JsonProperty("codiceAtto")
    public String getCodiceAtto() {
        return codiceAtto;
    }

    @JsonProperty("codiceAtto")
    public void setCodiceAtto(String codiceAtto) {
        this.codiceAtto = codiceAtto;
    }

    // Live map, not a copy: edits made through it alter what gets serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // The last value for a repeated unknown key wins.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
