/*
 * Request payload carrying one label id. With NON_NULL, a null idEtichetta is omitted, so the
 * payload serializes as {}.
 */
package com.velvonia.model.networking.services.listaOperatori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idEtichetta"
})
public class PayloadGetListaOperatori {

    @JsonProperty("idEtichetta")
    private String idEtichetta;

    // The explicit name ties the getter, the setter and the field to the single JSON property
    // "idEtichetta".
    @JsonProperty ("idEtichetta" )
    public String getidEtichetta() {
        return idEtichetta;
    }

    @JsonProperty ("idEtichetta" )
    public void setidEtichetta(String idEtichetta) {
        this.idEtichetta = idEtichetta;
    }
}
