/*
 * One line of the voucher list in TransactionData, with a face value, a quantity and an optional
 * description. TransactionData.calculateTotaleImporto multiplies taglio by quantita for each line.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quantita",
        "taglio"
})
public class ListaBuoni {

    // Not in the property order list, so Jackson writes it after quantita and taglio.
    @JsonProperty("descrizione")
    private String descrizione;
    // Kept as text. calculateTotaleImporto parses it with new BigDecimal(String), so a non-numeric
    // value such as "tre" makes that call throw NumberFormatException.
    @JsonProperty("quantita")
    private String quantita;
    // A null here makes the total skip this line entirely.
    @JsonProperty("taglio")
    private BigDecimal taglio;
    // Collects unmapped JSON properties and writes them back on serialization.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("quantita")
    public String getQuantita() {
        return quantita;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("quantita")
    public void setQuantita(String quantita) {
        this.quantita = quantita;
    }

    @JsonProperty("taglio")
    public BigDecimal getTaglio() {
        return taglio;
    }

    @JsonProperty("taglio")
    public void setTaglio(BigDecimal taglio) {
        this.taglio = taglio;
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
