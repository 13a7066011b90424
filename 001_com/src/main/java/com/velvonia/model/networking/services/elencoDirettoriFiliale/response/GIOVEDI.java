/*
 * Jackson-bound holder of six strings: a key, a day value, and opening, closing and break start
 * and end values. Named keys bind to fields through the annotated setters. All other keys go to
 * additionalProperties and are written back flat, so a read-then-write keeps them. LUNEDI has
 * exactly the same fields and mapping, but is a separate type, so a change made here does not
 * reach it.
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
 * NON_NULL omits unset fields, so an instance without break values is written with no
 * oraInizioPausa or oraFinePausa keys at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiave",
        "giorno",
        "oraApertura",
        "oraChiusura",
        "oraInizioPausa",
        "oraFinePausa"
})
public class GIOVEDI {

    @JsonProperty("chiave")
    private String chiave;
    // Free text taken from the JSON. Nothing ties it to this type, so an instance can hold any day
    // value the input supplies.
    @JsonProperty("giorno")
    private String giorno;
    // Times stay strings, with no parsing or range check here. Comparing them as strings orders
    // them lexically, which matches clock order only when all use one zero-padded format: "09:30"
    // sorts before "14:00", but "9:30" sorts after it.
    @JsonProperty("oraApertura")
    private String oraApertura;
    @JsonProperty("oraChiusura")
    private String oraChiusura;
    // The break bounds are independent of each other and of the opening and closing values; either
    // may be null on its own.
    @JsonProperty("oraInizioPausa")
    private String oraInizioPausa;
    @JsonProperty("oraFinePausa")
    private String oraFinePausa;

    // Holds keys outside the declared six; hidden as a field and emitted flat by the any-getter.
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

    @JsonProperty("giorno")
    public String getGiorno() {
        return giorno;
    }

    @JsonProperty("giorno")
    public void setGiorno(String giorno) {
        this.giorno = giorno;
    }

    @JsonProperty("oraApertura")
    public String getOraApertura() {
        return oraApertura;
    }

    @JsonProperty("oraApertura")
    public void setOraApertura(String oraApertura) {
        this.oraApertura = oraApertura;
    }

    @JsonProperty("oraChiusura")
    public String getOraChiusura() {
        return oraChiusura;
    }

    @JsonProperty("oraChiusura")
    public void setOraChiusura(String oraChiusura) {
        this.oraChiusura = oraChiusura;
    }

    @JsonProperty("oraInizioPausa")
    public String getOraInizioPausa() {
        return oraInizioPausa;
    }

    @JsonProperty("oraInizioPausa")
    public void setOraInizioPausa(String oraInizioPausa) {
        this.oraInizioPausa = oraInizioPausa;
    }

    @JsonProperty("oraFinePausa")
    public String getOraFinePausa() {
        return oraFinePausa;
    }

    @JsonProperty("oraFinePausa")
    public void setOraFinePausa(String oraFinePausa) {
        this.oraFinePausa = oraFinePausa;
    }

    // Returns the internal map, so caller changes are written out on the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A duplicate unknown key keeps only its last value, because put overwrites.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
