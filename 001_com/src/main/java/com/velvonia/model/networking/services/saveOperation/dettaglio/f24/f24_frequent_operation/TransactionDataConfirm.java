/*
 * Holds the confirmation side of a save operation as a Jackson-bound bean: creation date, support
 * name, operation key, outcome, error list, operation id and revocability date. The accessors are
 * plain pass-throughs bound to same-named JSON keys, and undeclared keys go into
 * additionalProperties and are written back out. Unlike the other properties, dataCreazione is
 * always serialised, even when null.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class-level NON_NULL applies to every property except dataCreazione. So a fresh instance,
 * such as the one NewF24DettaglioBean creates in its constructor, serialises as
 * {"dataCreazione":null}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "dataCreazione",
        "nomeSupporto",
        "chiaveOperazione",
        "esito",
        "listaErrori",
        "idOp",
        "dataRevocabilita"
})
public class TransactionDataConfirm {

    // The property-level ALWAYS overrides the class rule. Typed as Object, it takes whatever JSON
    // value arrives (string, number or nested object) and writes it back unchanged.
    @JsonProperty("dataCreazione")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private Object dataCreazione;
    @JsonProperty("nomeSupporto")
    private String nomeSupporto;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("esito")
    private String esito;
    // Null by default and therefore omitted from the output. An empty list is not null, so it
    // would be written as [].
    @JsonProperty("listaErrori")
    private List<Object> listaErrori = null;
    @JsonProperty("idOp")
    private String idOp;
    // A boxed Long, so an absent value stays null and is omitted instead of becoming 0.
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    // Created at declaration so that unknown keys can be stored as soon as Jackson meets them.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("dataCreazione")
    public Object getDataCreazione() {
        return dataCreazione;
    }

    @JsonProperty("dataCreazione")
    public void setDataCreazione(Object dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    @JsonProperty("nomeSupporto")
    public String getNomeSupporto() {
        return nomeSupporto;
    }

    @JsonProperty("nomeSupporto")
    public void setNomeSupporto(String nomeSupporto) {
        this.nomeSupporto = nomeSupporto;
    }

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    @JsonProperty("esito")
    public String getEsito() {
        return esito;
    }

    @JsonProperty("esito")
    public void setEsito(String esito) {
        this.esito = esito;
    }

    @JsonProperty("listaErrori")
    public List<Object> getListaErrori() {
        return listaErrori;
    }

    @JsonProperty("listaErrori")
    public void setListaErrori(List<Object> listaErrori) {
        this.listaErrori = listaErrori;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    // Returns the live map, and its entries are emitted as top-level keys of this object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Stores unknown keys. A repeated key keeps only its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
