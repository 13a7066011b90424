package com.velvonia.model.networking.services.simulaRicaricaCellulare;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The simulated top-up: its operation id, the amount and the number topped up.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "importoRicarica",
        "numero"
})
public class ResponseSimulaRicaricaCellularePayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("importoRicarica")
    private Long importoRicarica;

    @JsonProperty("numero")
    private String numero;

    public ResponseSimulaRicaricaCellularePayload() {
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("importoRicarica")
    public Long getImportoRicarica() {
        return importoRicarica;
    }

    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }
}
