/*
 * JSON model with eight string fields and one nested Indirizzo value, in the unsecure
 * product-settings request package. Unlike the other models here, the JSON names sit only on the
 * fields. The plain getters and setters follow the bean naming of those fields, so Jackson links
 * them to the same properties.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown properties are skipped on reading, and null fields, indirizzo included, are left out on
 * writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Filiale {

    /**************************************************************************************
     *
     * MEMBRI DELLA CLASSE
     *
     **************************************************************************************/

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("denominazione")
    private String denominazione;

    /**
     * Nested Indirizzo value, serialised with Indirizzo's own mapping and null until it is set or
     * read from JSON.
     */
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;

    /**
     * abi, codice and the other identifiers are plain strings with no format check.
     */
    @JsonProperty("abi")
    private String abi;

    @JsonProperty("telefono")
    private String telefono;

    @JsonProperty("numeroFax")
    private String numeroFax;

    @JsonProperty("codiceContesto")
    private String codiceContesto;

    @JsonProperty("codiceClasseGerarchica")
    private String codiceClasseGerarchica;

    @JsonProperty("descrizione")
    private String descrizione;


    /**************************************************************************************
     *
     * METODI
     *
     **************************************************************************************/

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getDenominazione() {
        return denominazione;
    }

    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getNumeroFax() {
        return numeroFax;
    }

    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    public String getCodiceContesto() {
        return codiceContesto;
    }

    public void setCodiceContesto(String codiceContesto) {
        this.codiceContesto = codiceContesto;
    }

    public String getCodiceClasseGerarchica() {
        return codiceClasseGerarchica;
    }

    public void setCodiceClasseGerarchica(String codiceClasseGerarchica) {
        this.codiceClasseGerarchica = codiceClasseGerarchica;
    }

    public String getDescrizione() {
        return descrizione;
    }

    /**
     * Setters only assign: none copies its argument or rejects null.
     */
    public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
}
