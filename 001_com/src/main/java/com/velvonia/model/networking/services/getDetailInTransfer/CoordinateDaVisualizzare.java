package com.velvonia.model.networking.services.getDetailInTransfer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The bank coordinates shown for the payee's account of an incoming transfer: IBAN and BIC.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CoordinateDaVisualizzare {

    @JsonProperty("iban")
    private String iban;

    @JsonProperty("bic")
    private String bic;

    public String getIban() {
        return iban;
    }

    public String getBic() {
        return bic;
    }
}
