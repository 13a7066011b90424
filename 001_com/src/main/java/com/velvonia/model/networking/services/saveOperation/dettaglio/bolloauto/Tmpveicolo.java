/*
 * Pairs a vehicle type with a plate string inside TransactionDataConfirm, mapped by Jackson under
 * keys that end in a space, with nulls omitted and unknown keys kept in a side map.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipo ",
        "targa "
})
public class Tmpveicolo {

    // Declared before tipo, yet output follows the @JsonPropertyOrder list, so tipo is written
    // first.
    @JsonProperty("targa ")
    private String targa;

    @JsonProperty("tipo ")
    private TipoVeicolo tipo;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("tipo ")
    public TipoVeicolo getTipo() {
        return tipo;
    }

    @JsonProperty("tipo ")
    public void setTipo(TipoVeicolo tipo) {
        this.tipo = tipo;
    }

    @JsonProperty("targa ")
    public String getTarga() {
        return targa;
    }

    @JsonProperty("targa ")
    public void setTarga(String targa) {
        this.targa = targa;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Unknown keys land here, and a repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
