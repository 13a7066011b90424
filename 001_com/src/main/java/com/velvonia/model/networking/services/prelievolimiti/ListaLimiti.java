package com.velvonia.model.networking.services.prelievolimiti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;

/**
 * The limits of one group of operations on one channel ("00" phone, "01" internet): the standard
 * ones and those the customer chose. The list is sent back as it is, with the edited values, to
 * change them; it is compared by value, so that the screen can tell whether anything was edited.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceCanale",
        "gruppo",
        "standard",
        "personalizzato"
})
public class ListaLimiti {

    @JsonProperty("codiceCanale")
    private String codiceCanale;

    @JsonProperty("gruppo")
    private Gruppo gruppo;

    @JsonProperty("standard")
    private Limite standard;

    @JsonProperty("personalizzato")
    private Limite personalizzato;

    public ListaLimiti() {
    }

    @JsonProperty("codiceCanale")
    public String getCodiceCanale() {
        return codiceCanale;
    }

    @JsonProperty("gruppo")
    public Gruppo getGruppo() {
        return gruppo;
    }

    @JsonProperty("standard")
    public Limite getStandard() {
        return standard;
    }

    @JsonProperty("personalizzato")
    public Limite getPersonalizzato() {
        return personalizzato;
    }

    /**
     * True when the limit has a group with a code, so that the group can be compared.
     */
    public static boolean isGruppoSafeAccess(ListaLimiti limiti) {
        return limiti != null && limiti.gruppo != null && limiti.gruppo.getCodice() != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListaLimiti)) {
            return false;
        }
        ListaLimiti other = (ListaLimiti) o;
        return Arrays.equals(new Object[]{codiceCanale, gruppo, standard, personalizzato},
                new Object[]{other.codiceCanale, other.gruppo, other.standard, other.personalizzato});
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{codiceCanale, gruppo, standard, personalizzato});
    }
}
