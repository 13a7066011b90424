/*
 * Immutable request body carrying idRapporto as a Long; the final field is set only by the
 * constructor, and Jackson writes it out through the annotated field.
 */
package com.velvonia.model.networking.services.getPortafoglio;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetPortafoglioPayload {


    @JsonProperty("idRapporto")
    @JsonPropertyOrder("idRapporto")
    private final Long idRapporto;

    public RequestGetPortafoglioPayload(Long idRapporto) {
        this.idRapporto = idRapporto;
    }

    public Long getIdRapporto() {
        return idRapporto;
    }

}
