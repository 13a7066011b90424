/*
 * Carries the two parts of the request payload: the idRapporto string and a BollettinoRevocabile
 * record. RequestRevocaBollettinoNetwork nests this payload under its "payload" key.
 */
package com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The order puts idRapporto before bollettinoRevocabile in the output, whatever the field
 * declaration order. This class has no NON_NULL rule of its own, so a null field is written as
 * JSON null unless the mapper is configured otherwise.
 */
@JsonPropertyOrder({
        "idRapporto",
        "bollettinoRevocabile"
})
public class RequestRevocaBollettinoPayload {

    @JsonProperty("bollettinoRevocabile")
    private BollettinoRevocabile bollettinoRevocabile;
    @JsonProperty("idRapporto")
    private String idRapporto;

    /**
     *
     * @return
     * The idRapporto
     */
    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     *
     * @param idRapporto
     * The idRapporto
     */
    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    /**
     *
     * @return
     * The bollettinoRevocabile
     */
    @JsonProperty("bollettinoRevocabile")
    public BollettinoRevocabile getBollettinoRevocabile() {
        return bollettinoRevocabile;
    }

    /**
     *
     * @param bollettinoRevocabile
     * The bollettinoRevocabile
     */
    @JsonProperty("bollettinoRevocabile")
    public void setBollettinoRevocabile(BollettinoRevocabile bollettinoRevocabile) {
        this.bollettinoRevocabile = bollettinoRevocabile;
    }
}
