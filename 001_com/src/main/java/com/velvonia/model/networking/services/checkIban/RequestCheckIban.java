package com.velvonia.model.networking.services.checkIban;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request al verificare se un iban e' valorizzato o meno
 */
public class RequestCheckIban {

    /**
     * Serialized as {"payload": iban}; the services both sign and encrypt this exact JSON.
     */
    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private final String iban;

    public RequestCheckIban(String iban) {
        this.iban = iban;
    }

    public String getIban() {
        return iban;
    }
}
