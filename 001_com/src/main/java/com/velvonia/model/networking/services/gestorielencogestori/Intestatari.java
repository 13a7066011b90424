/*
 * Stores one holder record linked from a manager entry, bound field by field from JSON by Jackson.
 * It has only a no-args constructor and plain setters and getters over eight string fields, with
 * no checks, defaults or derived values. Values are kept exactly as they arrive, so any validation
 * or formatting belongs to the callers.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every field is a String, so on output any field that was never set, or set to null, is omitted
 * rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Intestatari {

    @JsonProperty("id")
    private String id;
    @JsonProperty("denominazione")
    private String denominazione;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    @JsonProperty("tipoIntestatario")
    private String tipoIntestatario;
    @JsonProperty("anagUtente")
    private String anagUtente;
    /**
     * Kept as text; nothing here converts it to a number.
     */
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("progressivoOrdinante")
    private String progressivoOrdinante;
    @JsonProperty("codiceIntestatario")
    private String codiceIntestatario;

    /**
     * No args constructor for use in serialization
     */
    public Intestatari() {
    }

    /**
     * Returns the stored value unchanged, or null when the key was absent from the JSON.
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("denominazione")
    public String getDenominazione() {
        return denominazione;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("tipoIntestatario")
    public String getTipoIntestatario() {
        return tipoIntestatario;
    }

    @JsonProperty("tipoIntestatario")
    public void setTipoIntestatario(String tipoIntestatario) {
        this.tipoIntestatario = tipoIntestatario;
    }

    @JsonProperty("anagUtente")
    public String getAnagUtente() {
        return anagUtente;
    }

    @JsonProperty("anagUtente")
    public void setAnagUtente(String anagUtente) {
        this.anagUtente = anagUtente;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("progressivoOrdinante")
    public String getProgressivoOrdinante() {
        return progressivoOrdinante;
    }

    @JsonProperty("progressivoOrdinante")
    public void setProgressivoOrdinante(String progressivoOrdinante) {
        this.progressivoOrdinante = progressivoOrdinante;
    }

    @JsonProperty("codiceIntestatario")
    public String getCodiceIntestatario() {
        return codiceIntestatario;
    }

    @JsonProperty("codiceIntestatario")
    public void setCodiceIntestatario(String codiceIntestatario) {
        this.codiceIntestatario = codiceIntestatario;
    }

}
