/*
 * Holds the inner body of the bill request: an idRapporto string and the Bolletta to insert, each
 * bound to the JSON key of the same name by @JsonProperty on its private field. Jackson reads and
 * writes those fields through the annotations, so the getters and setters need none.
 */
package com.velvonia.model.networking.services.insertBolletteInScadenza;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.Bolletta;

public class RequestInsertBollettaInScadenzaPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("bolletta")
    private Bolletta bolletta;

    /**
     *
     * @return
     *     The idRapporto
     */
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     *
     * @param idRapporto
     *     The idRapporto
     */
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    /**
     *
     * @return
     *     The bolletta
     */
    public Bolletta getBolletta() {
        return bolletta;
    }

    /**
     *
     * @param bolletta
     *     The bolletta
     */
    public void setBolletta(Bolletta bolletta) {
        this.bolletta = bolletta;
    }

}
