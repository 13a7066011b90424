/*
 * Carries the plate and two identifier strings of the transaction as a Jackson bean with
 * space-suffixed keys, null fields left out and unmapped keys kept in a side map.
 * BolloAutoDettaglioBean reads the plate for its summary and for its plate check.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto;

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
        "targa ",
        "trnId ",
        "pdfId "
})
public class TransactionData {

    // BolloAutoDettaglioBean adds the plate to the summary whenever it is non-null, even if blank,
    // while its isSafeTarga check also rejects blank values.
    @JsonProperty("targa ")
    private String targa;
    @JsonProperty("trnId ")
    private String trnId;
    @JsonProperty("pdfId ")
    private String pdfId;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("targa ")
    public String getTarga() {
        return targa;
    }

    @JsonProperty("targa ")
    public void setTarga(String targa) {
        this.targa = targa;
    }

    @JsonProperty("trnId ")
    public String getTrnId() {
        return trnId;
    }

    @JsonProperty("trnId ")
    public void setTrnId(String trnId) {
        this.trnId = trnId;
    }

    @JsonProperty("pdfId ")
    public String getPdfId() {
        return pdfId;
    }

    @JsonProperty("pdfId ")
    public void setPdfId(String pdfId) {
        this.pdfId = pdfId;
    }

    // The same map instance is returned, so changes made through it show up when the bean is
    // serialized again.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
