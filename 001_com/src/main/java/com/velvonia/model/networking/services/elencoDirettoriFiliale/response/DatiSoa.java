/*
 * Jackson-bound holder for four string fields of a nested JSON object, which a Filiale reaches
 * through its datiSoa property. Declared keys bind to typed fields through the annotated setters.
 * Every other key lands in additionalProperties through the any-setter and is written back through
 * the any-getter, so unknown input survives a read-then-write round trip.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL leaves unset fields out of the written JSON instead of writing them as null. The order
 * list fixes the sequence of the named keys in output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiave",
        "descrizioneFiliale",
        "codiceClasse",
        "descrizioneClasse"
})
public class DatiSoa {

    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("codiceClasse")
    private String codiceClasse;
    @JsonProperty("descrizioneClasse")
    private String descrizioneClasse;

    // JsonIgnore keeps the map itself from being written as a nested "additionalProperties" key;
    // its entries come out flat beside the named fields instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    @JsonProperty("codiceClasse")
    public String getCodiceClasse() {
        return codiceClasse;
    }

    @JsonProperty("codiceClasse")
    public void setCodiceClasse(String codiceClasse) {
        this.codiceClasse = codiceClasse;
    }

    @JsonProperty("descrizioneClasse")
    public String getDescrizioneClasse() {
        return descrizioneClasse;
    }

    @JsonProperty("descrizioneClasse")
    public void setDescrizioneClasse(String descrizioneClasse) {
        this.descrizioneClasse = descrizioneClasse;
    }

    // Returns the live map, not a copy, so a caller's edits change what is later serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated key overwrites the earlier value, so the last occurrence wins.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
