/*
 * Maps a JSON object holding an untyped list under categorieDiDefault and a numeric code under
 * codiceCategorie, plus a catch-all map for any other keys. Jackson reads and writes the declared
 * fields by their annotated names, omits nulls, and passes unknown keys through the any-setter and
 * any-getter.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "categorieDiDefault",
    "codiceCategorie"
})
public class CategorieDiDefault {

    // Starts null, so it is omitted from output until set; its elements arrive as generic maps,
    // lists or scalars because the element type is Object.
    @JsonProperty("categorieDiDefault")
    private List<Object> categorieDiDefault = null;
    // Boxed Long, so an absent code stays null and is dropped on output instead of being written
    // as 0.
    @JsonProperty("codiceCategorie")
    private Long codiceCategorie;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The categorieDiDefault
     */
    @JsonProperty("categorieDiDefault")
    public List<Object> getCategorieDiDefault() {
        return categorieDiDefault;
    }

    /**
     * 
     * @param categorieDiDefault
     *     The categorieDiDefault
     */
    @JsonProperty("categorieDiDefault")
    public void setCategorieDiDefault(List<Object> categorieDiDefault) {
        this.categorieDiDefault = categorieDiDefault;
    }

    /**
     * 
     * @return
     *     The codiceCategorie
     */
    @JsonProperty("codiceCategorie")
    public Long getCodiceCategorie() {
        return codiceCategorie;
    }

    /**
     * 
     * @param codiceCategorie
     *     The codiceCategorie
     */
    @JsonProperty("codiceCategorie")
    public void setCodiceCategorie(Long codiceCategorie) {
        this.codiceCategorie = codiceCategorie;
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
