/*
 * Maps one line of a frequent F24 operation: codiceTributo, descrizione, importo and
 * codiceDestinatario, all as strings. Unknown keys are kept aside so that reading and then writing
 * the line does not lose them.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Output order comes from this list, not from the field order, so codiceDestinatario is written
 * last although it is declared first. Null fields are left out.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceTributo",
        "descrizione",
        "importo",
        "codiceDestinatario"
})
public class DatiRiga {

    @JsonProperty("codiceDestinatario")
    private String codiceDestinatario;
    @JsonProperty("codiceTributo")
    private String codiceTributo;
    @JsonProperty("descrizione")
    private String descrizione;
    // Kept as a String, so the amount passes through exactly as received, with no number parsing
    // or rounding. Any arithmetic on it needs an explicit conversion by the caller.
    @JsonProperty("importo")
    private String importo;

    // Collects keys that match none of the four fields, so they survive a round trip.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("codiceTributo")
    public String getCodiceTributo() {
        return codiceTributo;
    }

    @JsonProperty("codiceTributo")
    public void setCodiceTributo(String codiceTributo) {
        this.codiceTributo = codiceTributo;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("importo")
    public String getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(String importo) {
        this.importo = importo;
    }

    @JsonProperty("codiceDestinatario")
    public String getCodiceDestinatario() {
        return codiceDestinatario;
    }

    @JsonProperty("codiceDestinatario")
    public void setCodiceDestinatario(String codiceDestinatario) {
        this.codiceDestinatario = codiceDestinatario;
    }

    // Returns the live map, not a copy, so entries a caller adds or removes change what is written
    // the next time the object is serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called for each unknown key on read; a repeated key replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
