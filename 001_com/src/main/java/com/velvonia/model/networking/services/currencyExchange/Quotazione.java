package com.velvonia.model.networking.services.currencyExchange;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A quotation: the equivalent of the amount in the other currency, as the server writes it (text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Quotazione {

    @JsonProperty("importoControvalore")
    private String importoControvalore;

    public String getImportoControvalore() {
        return importoControvalore;
    }
}
