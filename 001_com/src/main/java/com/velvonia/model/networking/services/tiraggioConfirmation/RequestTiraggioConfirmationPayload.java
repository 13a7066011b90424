package com.velvonia.model.networking.services.tiraggioConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Tiraggio;

/**
 * The simulated drawdown as confirmed by the customer: contract, amount, duration, the drawdown of
 * the simulation, its operation id and the OTP.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contrattoCreditoRateale",
        "importoRichiesto",
        "durata",
        "tiraggio",
        "idOp",
        "OTP"
})
public class RequestTiraggioConfirmationPayload {

    @JsonProperty("contrattoCreditoRateale")
    private ContrattoCreditoRateale contrattoCreditoRateale;

    @JsonProperty("importoRichiesto")
    private Integer importoRichiesto;

    @JsonProperty("durata")
    private String durata;

    @JsonProperty("tiraggio")
    private Tiraggio tiraggio;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTP")
    private String OTP;

    public RequestTiraggioConfirmationPayload() {
    }

    @JsonProperty("contrattoCreditoRateale")
    public void setContrattoCreditoRateale(ContrattoCreditoRateale contrattoCreditoRateale) {
        this.contrattoCreditoRateale = contrattoCreditoRateale;
    }

    @JsonProperty("importoRichiesto")
    public void setImportoRichiesto(Integer importoRichiesto) {
        this.importoRichiesto = importoRichiesto;
    }

    @JsonProperty("durata")
    public void setDurata(String durata) {
        this.durata = durata;
    }

    @JsonProperty("tiraggio")
    public void setTiraggio(Tiraggio tiraggio) {
        this.tiraggio = tiraggio;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }
}
