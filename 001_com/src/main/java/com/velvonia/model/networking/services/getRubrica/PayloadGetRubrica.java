/*
 * Request body carrying one label id under the key idEtichetta. Because of NON_NULL, a null id
 * produces an empty JSON object.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"idEtichetta"})
public class PayloadGetRubrica {

    @JsonProperty("idEtichetta")
    private String idEtichetta;

    // The accessor names with a lowercase i are used as they stand; the annotation fixes the JSON
    // key either way.
    @JsonProperty("idEtichetta")
    public String getidEtichetta() {
        return idEtichetta;
    }

    @JsonProperty("idEtichetta")
    public void setidEtichetta(String idEtichetta) {
        this.idEtichetta = idEtichetta;
    }


}
