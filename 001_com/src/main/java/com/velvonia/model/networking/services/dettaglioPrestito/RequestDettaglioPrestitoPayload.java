/*
 * Holds the relationship id, sent as text in the loan detail request.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto"
})
public class RequestDettaglioPrestitoPayload {
    @JsonProperty("idRapporto")
    private String idRapporto;

    // Converts the numeric id to its decimal text, e.g. 42 becomes "42". A null id becomes the
    // string "null" rather than a null field.
    public RequestDettaglioPrestitoPayload(Long id2) {
        idRapporto = String.valueOf(id2);
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }
}
