/*
 * Binds a JSON object of seven text properties to Java fields through Jackson. It uses explicit
 * key names, a set output order, omission of null fields on write, and a side map that captures
 * undeclared keys and writes them back after the declared ones. Every value is held as a String,
 * both amounts included, so this class does no number parsing or rounding.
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
 * Null fields are skipped on output, and the declared keys come out in the listed order before any
 * extra keys from the side map.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceSede",
        "codiceDitta",
        "causaleContributo",
        "numeroRiferimento",
        "causale",
        "importoDebito",
        "importoCredito"
})
public class ListaContributiInail {

    @JsonProperty("codiceSede")
    private String codiceSede;
    @JsonProperty("codiceDitta")
    private String codiceDitta;
    // causaleContributo and causale are separate keys with separate fields, and each one is read
    // and written independently.
    @JsonProperty("causaleContributo")
    private String causaleContributo;
    @JsonProperty("numeroRiferimento")
    private String numeroRiferimento;
    @JsonProperty("causale")
    private String causale;
    // The debit amount, like the credit amount, is kept as text exactly as it arrives. An absent
    // key leaves it null rather than zero, and any arithmetic or formatting falls to callers.
    @JsonProperty("importoDebito")
    private String importoDebito;
    @JsonProperty("importoCredito")
    private String importoCredito;
    // @JsonIgnore stops the map from appearing under its own name. It is initialized at
    // construction so the any-setter can store into it at once.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("codiceSede")
    public String getCodiceSede() {
        return codiceSede;
    }

    @JsonProperty("codiceSede")
    public void setCodiceSede(String codiceSede) {
        this.codiceSede = codiceSede;
    }

    @JsonProperty("codiceDitta")
    public String getCodiceDitta() {
        return codiceDitta;
    }

    @JsonProperty("codiceDitta")
    public void setCodiceDitta(String codiceDitta) {
        this.codiceDitta = codiceDitta;
    }

    @JsonProperty("causaleContributo")
    public String getCausaleContributo() {
        return causaleContributo;
    }

    @JsonProperty("causaleContributo")
    public void setCausaleContributo(String causaleContributo) {
        this.causaleContributo = causaleContributo;
    }

    @JsonProperty("numeroRiferimento")
    public String getNumeroRiferimento() {
        return numeroRiferimento;
    }

    @JsonProperty("numeroRiferimento")
    public void setNumeroRiferimento(String numeroRiferimento) {
        this.numeroRiferimento = numeroRiferimento;
    }

    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    @JsonProperty("importoDebito")
    public String getImportoDebito() {
        return importoDebito;
    }

    @JsonProperty("importoDebito")
    public void setImportoDebito(String importoDebito) {
        this.importoDebito = importoDebito;
    }

    @JsonProperty("importoCredito")
    public String getImportoCredito() {
        return importoCredito;
    }

    @JsonProperty("importoCredito")
    public void setImportoCredito(String importoCredito) {
        this.importoCredito = importoCredito;
    }

    // Hands out the live map, not a copy. Jackson writes each entry as a top-level key after
    // importoCredito, so edits made through this reference show up in the output.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each incoming key with no matching field. A repeated key overwrites
    // the earlier value in the HashMap.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
