/*
 * Wraps a single Rapporto value under the rapporto key so it can travel as a JSON object of its
 * own; when rapporto is null, the object serializes as an empty JSON object.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.Rapporto;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "rapporto"
})
public class RapportoPrelievoCardless {

    @JsonProperty("rapporto")
    private Rapporto rapporto;

    /**
     * 
     * @return
     *     The rapporto
     */
    @JsonProperty("rapporto")
    public Rapporto getRapporto() {
        return rapporto;
    }

    /**
     * 
     * @param rapporto
     *     The rapporto
     */
    @JsonProperty("rapporto")
    public void setRapporto(Rapporto rapporto) {
        this.rapporto = rapporto;
    }

}
