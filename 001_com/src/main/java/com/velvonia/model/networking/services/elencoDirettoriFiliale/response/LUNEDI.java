/*
 * Jackson-bound holder of six strings, the same key, day, opening, closing and break fields as
 * GIOVEDI, with the same catch-all map. Declared keys are set through the annotated setters.
 * Anything else is parked in additionalProperties and emitted again on write, so no input key is
 * lost in a round trip. Being a separate type, it must be kept in step with GIOVEDI by hand if
 * either changes.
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
 * Unset fields are dropped on output rather than written as null, and the listed order governs the
 * named keys.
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
public class LUNEDI {

    @JsonProperty("chiave")
    private String chiave;
    // No check links this value to the type name; whatever day string the JSON holds is stored as
    // is.
    @JsonProperty("giorno")
    private String giorno;
    // Stored verbatim. With "8:00" and "12:00", a string comparison puts "8:00" after "12:00", so
    // ordering these values needs a consistent zero-padded format or real parsing.
    @JsonProperty("oraApertura")
    private String oraApertura;
    @JsonProperty("oraChiusura")
    private String oraChiusura;
    // No check keeps the break inside opening hours or the start before the end; each value is
    // taken as received.
    @JsonProperty("oraInizioPausa")
    private String oraInizioPausa;
    @JsonProperty("oraFinePausa")
    private String oraFinePausa;

    // Receives every key not declared above; JsonIgnore prevents a nested "additionalProperties"
    // object in output.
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

    // Exposes the stored map itself; modifying it changes the serialized form.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each unknown key is stored once; a later value under the same name overwrites the earlier
    // one.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
