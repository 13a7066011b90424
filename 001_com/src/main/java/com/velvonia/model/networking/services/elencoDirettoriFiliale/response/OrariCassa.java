/*
 * Reads and writes a JSON object of six string properties through Jackson, and stores any other
 * key in a side map so a read-then-write round trip keeps it. The annotated setters are used when
 * parsing and the getters when serializing. The any-setter and any-getter work on one shared map
 * for the extra keys. Hour values are kept exactly as the strings received.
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
 * Null properties are skipped on output because of NON_NULL, so an input without oraInizioPausa
 * produces an output without it. The listed order decides how the keys are arranged on write.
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
public class OrariCassa {

    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("giorno")
    private String giorno;
    @JsonProperty("oraApertura")
    private String oraApertura;
    @JsonProperty("oraChiusura")
    private String oraChiusura;
    // Declared before oraInizioPausa, but written after it: the order list above, not the field
    // order, decides placement.
    @JsonProperty("oraFinePausa")
    private String oraFinePausa;
    @JsonProperty("oraInizioPausa")
    private String oraInizioPausa;

    // Excluded from serialization as a property of its own. It holds only the keys collected by
    // the any-setter.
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

    // The same map instance is returned, not a copy. Jackson flattens its entries into top-level
    // keys on write.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each input key that matches none of the six names ends up here. A duplicated key is stored
    // once, with its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
