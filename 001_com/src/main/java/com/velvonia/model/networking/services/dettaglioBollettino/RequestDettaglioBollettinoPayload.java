/*
 * Holds the five identifying values sent to ask for a detail record, three strings and two Long
 * numbers, serialized by Jackson under the same keys that open Dettaglio's property list, so those
 * values can be copied across one for one. It has only accessors and no Parcelable support, and
 * Jackson creates it through the implicit no-argument constructor.
 */
package com.velvonia.model.networking.services.dettaglioBollettino;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are dropped from output, so an unset value sends no key rather than null, and keys
 * are written in this listed order whatever the field order below. There is no ignoreUnknown
 * setting, so reading this class from JSON with extra keys fails under Jackson's default
 * configuration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "codiceBanca",
    "filialeIncasso",
    "riferimentoIncasso",
    "terminaleIncasso",
    "progressivoBolletta"
})
public class RequestDettaglioBollettinoPayload {

    @JsonProperty("codiceBanca")
    private String codiceBanca;
    @JsonProperty("filialeIncasso")
    private String filialeIncasso;
    // Field declaration order differs from the property order; only the annotation list sets key
    // order, so moving these lines has no effect on the JSON.
    @JsonProperty("progressivoBolletta")
    private Long progressivoBolletta;
    @JsonProperty("riferimentoIncasso")
    private Long riferimentoIncasso;
    @JsonProperty("terminaleIncasso")
    private String terminaleIncasso;


    /**
     * 
     * @return
     *     The codiceBanca
     */
    @JsonProperty("codiceBanca")
    public String getCodiceBanca() {
        return codiceBanca;
    }

    /**
     * 
     * @param codiceBanca
     *     The codiceBanca
     */
    @JsonProperty("codiceBanca")
    public void setCodiceBanca(String codiceBanca) {
        this.codiceBanca = codiceBanca;
    }

    /**
     * 
     * @return
     *     The filialeIncasso
     */
    @JsonProperty("filialeIncasso")
    public String getFilialeIncasso() {
        return filialeIncasso;
    }

    /**
     * 
     * @param filialeIncasso
     *     The filialeIncasso
     */
    @JsonProperty("filialeIncasso")
    public void setFilialeIncasso(String filialeIncasso) {
        this.filialeIncasso = filialeIncasso;
    }

    /**
     * 
     * @return
     *     The riferimentoIncasso
     */
    @JsonProperty("riferimentoIncasso")
    public Long getRiferimentoIncasso() {
        return riferimentoIncasso;
    }

    /**
     * 
     * @param riferimentoIncasso
     *     The riferimentoIncasso
     */
    @JsonProperty("riferimentoIncasso")
    public void setRiferimentoIncasso(Long riferimentoIncasso) {
        this.riferimentoIncasso = riferimentoIncasso;
    }

    /**
     * 
     * @return
     *     The terminaleIncasso
     */
    @JsonProperty("terminaleIncasso")
    public String getTerminaleIncasso() {
        return terminaleIncasso;
    }

    /**
     * 
     * @param terminaleIncasso
     *     The terminaleIncasso
     */
    @JsonProperty("terminaleIncasso")
    public void setTerminaleIncasso(String terminaleIncasso) {
        this.terminaleIncasso = terminaleIncasso;
    }

    /**
     * 
     * @return
     *     The progressivoBolletta
     */
    @JsonProperty("progressivoBolletta")
    public Long getProgressivoBolletta() {
        return progressivoBolletta;
    }

    /**
     * 
     * @param progressivoBolletta
     *     The progressivoBolletta
     */
    @JsonProperty("progressivoBolletta")
    public void setProgressivoBolletta(Long progressivoBolletta) {
        this.progressivoBolletta = progressivoBolletta;
    }
}
