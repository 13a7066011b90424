/*
 * Jackson-mapped holder for an F24 payload. It holds a list of payment lines under "movimenti" and
 * the taxpayer data under "contribuente", written in that order with null values left out. Any
 * other JSON keys go into a side map on read and are written back as top-level keys, so unknown
 * fields survive a round trip.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.f24.DatiContribuente;
import com.velvonia.model.networking.services.f24.MotivoPagamento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"movimenti", "contribuente"})
public class F24 {

    // Starts as an empty list, so a payload without "movimenti" reads as no lines. A setter call
    // or an explicit JSON null can still make it null.
    @JsonProperty("movimenti")
    private List<MotivoPagamento> movimenti = new ArrayList<>();
    @JsonProperty("contribuente")
    private DatiContribuente contribuente;
    // Filled by setAdditionalProperty for each unrecognised key. getAdditionalProperties returns
    // this live map, so changes made through it appear in the next serialization.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("movimenti")
    public List<MotivoPagamento> getMovimenti() {
        return movimenti;
    }

    @JsonProperty("movimenti")
    public void setMovimenti(List<MotivoPagamento> movimenti) {
        this.movimenti = movimenti;
    }

    @JsonProperty("contribuente")
    public DatiContribuente getContribuente() {
        return contribuente;
    }

    @JsonProperty("contribuente")
    public void setContribuente(DatiContribuente contribuente) {
        this.contribuente = contribuente;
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
