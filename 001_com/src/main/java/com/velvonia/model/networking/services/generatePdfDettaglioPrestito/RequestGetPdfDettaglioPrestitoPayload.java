/*
 * Payload of the PDF request. It holds idRapporto and the nested DettaglioPrestitoXlsPdfSom,
 * written in that order, and null fields are left out of the JSON.
 */
package com.velvonia.model.networking.services.generatePdfDettaglioPrestito;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "dettaglioPrestitoXlsPdfSom"
})
public class RequestGetPdfDettaglioPrestitoPayload {

    // Boxed Long, so an unset id is null and omitted from the JSON. ServiceGetPdfDettaglioPrestito
    // fills it from a primitive long, so it is always present there.
    @JsonProperty("idRapporto")
    private Long idRapporto;
    @JsonProperty("dettaglioPrestitoXlsPdfSom")
    private DettaglioPrestitoXlsPdfSom dettaglioPrestitoXlsPdfSom;

    @JsonProperty("idRapporto")
    public Long getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(Long idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("dettaglioPrestitoXlsPdfSom")
    public DettaglioPrestitoXlsPdfSom getDettaglioPrestitoXlsPdfSom() {
        return dettaglioPrestitoXlsPdfSom;
    }

    @JsonProperty("dettaglioPrestitoXlsPdfSom")
    public void setDettaglioPrestitoXlsPdfSom(DettaglioPrestitoXlsPdfSom dettaglioPrestitoXlsPdfSom) {
        this.dettaglioPrestitoXlsPdfSom = dettaglioPrestitoXlsPdfSom;
    }

}
