package com.velvonia.model.networking.services.prelievolimiti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;

/**
 * A daily and a monthly amount, in whole euros. In the customer's own limits a negative value
 * means "not set", and the standard one applies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "giornaliero",
        "mensile"
})
public class Limite {

    @JsonProperty("giornaliero")
    private long giornaliero;

    @JsonProperty("mensile")
    private long mensile;

    public Limite() {
    }

    @JsonProperty("giornaliero")
    public long getGiornaliero() {
        return giornaliero;
    }

    @JsonProperty("giornaliero")
    public void setGiornaliero(long giornaliero) {
        this.giornaliero = giornaliero;
    }

    @JsonProperty("mensile")
    public long getMensile() {
        return mensile;
    }

    @JsonProperty("mensile")
    public void setMensile(long mensile) {
        this.mensile = mensile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Limite)) {
            return false;
        }
        Limite other = (Limite) o;
        return giornaliero == other.giornaliero && mensile == other.mensile;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new long[]{giornaliero, mensile});
    }
}
