/*
 * Holds the beneficiary part of the bollo auto detail as a Jackson-mapped bean. Each value is read
 * and written under a JSON key that ends in a space. Null values are left out of the output. Any
 * key that matches none of the mapped names is kept in a side map and written back out as a
 * top-level key. BolloAutoDettaglioBean reads the vehicle-type list, the payment-type list and the
 * ente from it.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getinstitutions.Ente;
import com.velvonia.model.networking.services.getinstitutions.Riduzione;
import com.velvonia.model.networking.services.getinstitutions.TipoPagamento;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Properties are written in the listed order, and NON_NULL drops any field that is null, so an
 * unset list is omitted rather than sent as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nominativo ",
        "indirizzo ",
        "localita ",
        "nazione ",
        "appartenenteGruppo ",
        "ente ",
        "listaTipiVeicolo ",
        "listaTipiPagamento ",
        "riduzione "
})
public class Beneficiary {

    // The trailing space is part of the key: input must carry "nominativo " with the space to bind
    // here, while "nominativo" without it matches no mapped name and ends up in
    // additionalProperties.
    @JsonProperty("nominativo ")
    private String nominativo;
    @JsonProperty("indirizzo ")
    private String indirizzo;
    @JsonProperty("localita ")
    private String localita;
    @JsonProperty("nazione ")
    private String nazione;
    @JsonProperty("appartenenteGruppo ")
    private Boolean appartenenteGruppo;
    @JsonProperty("ente ")
    private Ente ente;
    @JsonProperty("listaTipiVeicolo ")
    private List<TipoVeicolo> listaTipiVeicolo;
    @JsonProperty("listaTipiPagamento ")
    private List<TipoPagamento> listaTipiPagamento;
    @JsonProperty("riduzione ")
    private Riduzione riduzione;
    // Collects every unmapped key; Jackson ignores it as a normal property and reaches it only
    // through the any-getter and any-setter below.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("nominativo ")
    public String getNominativo() {
        return nominativo;
    }

    @JsonProperty("nominativo ")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    @JsonProperty("indirizzo ")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo ")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("localita ")
    public String getLocalita() {
        return localita;
    }

    @JsonProperty("localita ")
    public void setLocalita(String localita) {
        this.localita = localita;
    }

    @JsonProperty("nazione ")
    public String getNazione() {
        return nazione;
    }

    @JsonProperty("nazione ")
    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    @JsonProperty("appartenenteGruppo ")
    public Boolean getAppartenenteGruppo() {
        return appartenenteGruppo;
    }

    @JsonProperty("appartenenteGruppo ")
    public void setAppartenenteGruppo(Boolean appartenenteGruppo) {
        this.appartenenteGruppo = appartenenteGruppo;
    }

    @JsonProperty("ente ")
    public Ente getEnte() {
        return ente;
    }

    @JsonProperty("ente ")
    public void setEnte(Ente ente) {
        this.ente = ente;
    }

    // Returns the stored list itself; BolloAutoDettaglioBean takes the description of element 0 as
    // the vehicle type in its summary, so the order of this list decides which type is shown.
    @JsonProperty("listaTipiVeicolo ")
    public List<TipoVeicolo> getListaTipiVeicolo() {
        return listaTipiVeicolo;
    }

    @JsonProperty("listaTipiVeicolo ")
    public void setListaTipiVeicolo(List<TipoVeicolo> listaTipiVeicolo) {
        this.listaTipiVeicolo = listaTipiVeicolo;
    }

    @JsonProperty("listaTipiPagamento ")
    public List<TipoPagamento> getListaTipiPagamento() {
        return listaTipiPagamento;
    }

    @JsonProperty("listaTipiPagamento ")
    public void setListaTipiPagamento(List<TipoPagamento> listaTipiPagamento) {
        this.listaTipiPagamento = listaTipiPagamento;
    }

    @JsonProperty("riduzione ")
    public Riduzione getRiduzione() {
        return riduzione;
    }

    @JsonProperty("riduzione ")
    public void setRiduzione(Riduzione riduzione) {
        this.riduzione = riduzione;
    }

    // Returns the live map, so entries a caller adds here are written as extra top-level keys on
    // the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unmapped key; a repeated key replaces the earlier value, since
    // the map keeps one entry per name.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
