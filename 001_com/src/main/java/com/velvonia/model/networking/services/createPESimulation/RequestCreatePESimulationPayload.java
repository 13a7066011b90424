package com.velvonia.model.networking.services.createPESimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * The withdrawal to simulate: the account, how long the code stays valid (minutes, as text), the
 * amount and the function ("WITHDRAWAL").
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codRapporto",
        "durata",
        "importo",
        "function"
})
public class RequestCreatePESimulationPayload {

    @JsonProperty("codRapporto")
    private String codRapporto;

    @JsonProperty("durata")
    private String durata;

    @JsonProperty("importo")
    private BigDecimal importo;

    @JsonProperty("function")
    private String function;

    public void setCodRapporto(String codRapporto) {
        this.codRapporto = codRapporto;
    }

    public void setDurata(String durata) {
        this.durata = durata;
    }

    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
