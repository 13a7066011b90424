/*
 * Jackson-mapped holder for a phone entry: prefisso, numero, an Operatore, a separate num string
 * and an idContatto. Null fields are left out of the JSON output. On read, any key without a
 * matching property goes into additionalProperties, and on write those entries come back out as
 * top-level keys, so data this class does not model still survives a round trip.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "prefisso",
        "numero",
        "operatore",
        "num"
})
public class Mobile {

    @JsonProperty("prefisso")
    private String prefisso;
    @JsonProperty("numero")
    private String numero;
    @JsonProperty("operatore")
    private Operatore operatore;

    @JsonProperty("num")
    private String num;
    // Filled by setAdditionalProperty during deserialization. @JsonIgnore keeps the map itself
    // from appearing as a key, and getAdditionalProperties flattens its entries instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Only the field carries the annotation, and the plain getIdContatto/setIdContatto pair binds
    // to it by name. It is not listed in @JsonPropertyOrder, so it is written after the four
    // ordered properties.
    @JsonProperty("idContatto")
    private String idContatto;

    @JsonProperty("prefisso")
    public String getPrefisso() {
        return prefisso;
    }

    @JsonProperty("prefisso")
    public void setPrefisso(String prefisso) {
        this.prefisso = prefisso;
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    public String getIdContatto() {
        return this.idContatto;
    }

    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    @JsonProperty("operatore")
    public Operatore getOperatore() {
        return operatore;
    }

    @JsonProperty("operatore")
    public void setOperatore(Operatore operatore) {
        this.operatore = operatore;
    }

    @JsonProperty("num")
    public String getNum() {
        return num;
    }

    @JsonProperty("num")
    public void setNum(String num) {
        this.num = num;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
