package com.velvonia.model.networking.services.prelievolimiti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;

/**
 * The group of operations a limit applies to (e.g. "BON" transfers, "RCC" top-ups), with its
 * description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codice",
        "descrizione"
})
public class Gruppo {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("descrizione")
    private String descrizione;

    // Position of the group in the limits screen; the groups are sorted by it.
    @JsonProperty("order")
    private int order;

    public Gruppo() {
    }

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("order")
    public int getOrder() {
        return order;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Gruppo)) {
            return false;
        }
        Gruppo other = (Gruppo) o;
        return (codice != null ? codice.equals(other.codice) : other.codice == null)
                && (descrizione != null ? descrizione.equals(other.descrizione) : other.descrizione == null);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{codice, descrizione});
    }
}
