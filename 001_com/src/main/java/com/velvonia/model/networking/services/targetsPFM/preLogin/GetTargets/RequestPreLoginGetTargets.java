/*
 * Holds the two values sent by the pre-login get-targets request, which Jackson writes as JSON
 * with codiceRapporto before tipoRapporto.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops codiceRapporto when it is null, while tipoRapporto is a primitive int and is
 * always written, as 0 if 0 was passed; there are no getters, so Jackson reads the annotated
 * private fields directly.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "codiceRapporto",
    "tipoRapporto"
})
public class RequestPreLoginGetTargets {

    @JsonProperty("codiceRapporto")
    private final String codiceRapporto;

    @JsonProperty("tipoRapporto")
    private final int tipoRapporto;

    /**
     * costruttore
     * @param codiceRapporto    codice del rapporto
     * @param tipoRapporto      tipo del rapporto
     */
    public RequestPreLoginGetTargets(final String codiceRapporto, final int tipoRapporto) {

        this.codiceRapporto = codiceRapporto;
        this.tipoRapporto = tipoRapporto;
    }
}
