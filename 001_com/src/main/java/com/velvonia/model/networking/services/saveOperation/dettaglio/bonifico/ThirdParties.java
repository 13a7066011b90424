/*
 * Wraps a list of SoggettoTerzo entries under the single JSON key "listaSoggettiTerzi", and keeps
 * any other keys in a map that is written back out on serialization. The list is read and replaced
 * through one annotated getter and setter pair.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.transactionsepasimulation.SoggettoTerzo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "listaSoggettiTerzi"
})
public class ThirdParties {

    // Starts as an empty list, so a new instance writes "[]" rather than leaving the key out. Only
    // an explicit setter call with null makes NON_NULL drop it.
    @JsonProperty("listaSoggettiTerzi")
    private List<SoggettoTerzo> listaSoggettiTerzi = new ArrayList<SoggettoTerzo>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The listaSoggettiTerzi
     */
    @JsonProperty("listaSoggettiTerzi")
    public List<SoggettoTerzo> getListaSoggettiTerzi() {
        return listaSoggettiTerzi;
    }

    /**
     * 
     * @param listaSoggettiTerzi
     *     The listaSoggettiTerzi
     */
    @JsonProperty("listaSoggettiTerzi")
    public void setListaSoggettiTerzi(List<SoggettoTerzo> listaSoggettiTerzi) {
        this.listaSoggettiTerzi = listaSoggettiTerzi;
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
