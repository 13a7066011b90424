/*
 * Holds five optional true/false flags that Jackson maps to and from a JSON object, along with any
 * keys the class does not declare. The declared flags go through their annotated getters and
 * setters. Unknown keys pass through setAdditionalProperty into one map, and
 * getAdditionalProperties writes them back out, so a read-then-write round trip keeps them.
 * TransactionDataConfirm carries an instance of this class in its securityPayload property.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL leaves out every flag that was never set. The output then holds only the flags that are
 * present, written in the order listed here, followed by any extra keys from the map.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "contattoCertificato",
    "limiteOperativoCertificatoSuperato",
    "numeroOperazioniSuperato",
    "primaOperazione",
    "limitiInAumento"
})
public class SecurityPayload {

    // Boolean wrappers rather than primitives give each flag three states (true, false or absent),
    // and absent becomes null. A primitive boolean would turn a missing key into false.
    @JsonProperty("contattoCertificato")
    private Boolean contattoCertificato;
    @JsonProperty("limiteOperativoCertificatoSuperato")
    private Boolean limiteOperativoCertificatoSuperato;
    @JsonProperty("numeroOperazioniSuperato")
    private Boolean numeroOperazioniSuperato;
    @JsonProperty("primaOperazione")
    private Boolean primaOperazione;
    @JsonProperty("limitiInAumento")
    private Boolean limitiInAumento;
    // JsonIgnore keeps the map itself from being written as a nested "additionalProperties"
    // object. Its entries are handled only by the any-getter and any-setter below.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The contattoCertificato
     */
    @JsonProperty("contattoCertificato")
    public Boolean getContattoCertificato() {
        return contattoCertificato;
    }

    /**
     * 
     * @param contattoCertificato
     *     The contattoCertificato
     */
    @JsonProperty("contattoCertificato")
    public void setContattoCertificato(Boolean contattoCertificato) {
        this.contattoCertificato = contattoCertificato;
    }

    /**
     * 
     * @return
     *     The limiteOperativoCertificatoSuperato
     */
    @JsonProperty("limiteOperativoCertificatoSuperato")
    public Boolean getLimiteOperativoCertificatoSuperato() {
        return limiteOperativoCertificatoSuperato;
    }

    /**
     * 
     * @param limiteOperativoCertificatoSuperato
     *     The limiteOperativoCertificatoSuperato
     */
    @JsonProperty("limiteOperativoCertificatoSuperato")
    public void setLimiteOperativoCertificatoSuperato(Boolean limiteOperativoCertificatoSuperato) {
        this.limiteOperativoCertificatoSuperato = limiteOperativoCertificatoSuperato;
    }

    /**
     * 
     * @return
     *     The numeroOperazioniSuperato
     */
    @JsonProperty("numeroOperazioniSuperato")
    public Boolean getNumeroOperazioniSuperato() {
        return numeroOperazioniSuperato;
    }

    /**
     * 
     * @param numeroOperazioniSuperato
     *     The numeroOperazioniSuperato
     */
    @JsonProperty("numeroOperazioniSuperato")
    public void setNumeroOperazioniSuperato(Boolean numeroOperazioniSuperato) {
        this.numeroOperazioniSuperato = numeroOperazioniSuperato;
    }

    /**
     * 
     * @return
     *     The primaOperazione
     */
    @JsonProperty("primaOperazione")
    public Boolean getPrimaOperazione() {
        return primaOperazione;
    }

    /**
     * 
     * @param primaOperazione
     *     The primaOperazione
     */
    @JsonProperty("primaOperazione")
    public void setPrimaOperazione(Boolean primaOperazione) {
        this.primaOperazione = primaOperazione;
    }

    /**
     * 
     * @return
     *     The limitiInAumento
     */
    @JsonProperty("limitiInAumento")
    public Boolean getLimitiInAumento() {
        return limitiInAumento;
    }

    /**
     * 
     * @param limitiInAumento
     *     The limitiInAumento
     */
    @JsonProperty("limitiInAumento")
    public void setLimitiInAumento(Boolean limitiInAumento) {
        this.limitiInAumento = limitiInAumento;
    }

    // Returns the live map rather than a copy, so callers that change it also change what
    // serialization writes out as top-level keys.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each incoming key with no matching property. A repeated key replaces
    // the earlier value, because Map.put overwrites it.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
