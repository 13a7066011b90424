package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The currency of a saved transfer: ISO code and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codice",
        "descrizione"
})
public class Divisa {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("descrizione")
    private String name;

    public Divisa() {
    }

    public Divisa(String codice, String name) {
        this.codice = codice;
        this.name = name;
    }

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("descrizione")
    public String getName() {
        return name;
    }
}
