package com.velvonia.model.networking.services.tiraggioSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.ContrattoCreditoRateale;

/**
 * The instalment credit contract, the amount asked for in whole euros and the chosen duration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contrattoCreditoRateale",
        "importoRichiesto",
        "durata"
})
public class RequestTiraggioSimulationPayload {

    @JsonProperty("contrattoCreditoRateale")
    private ContrattoCreditoRateale contrattoCreditoRateale;

    @JsonProperty("importoRichiesto")
    private int importoRichiesto;

    @JsonProperty("durata")
    private String durata;

    public RequestTiraggioSimulationPayload() {
    }

    @JsonProperty("contrattoCreditoRateale")
    public void setContrattoCreditoRateale(ContrattoCreditoRateale contrattoCreditoRateale) {
        this.contrattoCreditoRateale = contrattoCreditoRateale;
    }

    @JsonProperty("importoRichiesto")
    public void setImportoRichiesto(int importoRichiesto) {
        this.importoRichiesto = importoRichiesto;
    }

    @JsonProperty("durata")
    public void setDurata(String durata) {
        this.durata = durata;
    }
}
