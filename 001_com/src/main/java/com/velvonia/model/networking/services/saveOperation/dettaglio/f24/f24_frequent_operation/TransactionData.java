/*
 * Holds the transaction portion of a save operation as a Jackson-bound bean: identifiers, the
 * model code and name, commission and amounts, payment date and description, plus nested f24 and
 * f23 payloads. Each declared property maps to the JSON key of the same name through paired
 * accessors with no logic, so values come back exactly as Jackson or a caller set them. Keys the
 * class does not declare go into additionalProperties and are written back at the top level, so a
 * round trip keeps them.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * With NON_NULL and an empty extras map, a fresh instance serialises to {}. Set properties appear
 * in the listed order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "trnId",
        "pdfId",
        "idModello",
        "modello",
        "commissioni",
        "importo",
        "importoTotale",
        "dataPagamento",
        "tipoCompilazione",
        "modelloName",
        "descrizionePagamento",
        "f24",
        "f23"
})
public class TransactionData {

    @JsonProperty("trnId")
    private String trnId;
    @JsonProperty("pdfId")
    private String pdfId;
    // Kept as a string. NewF24DettaglioBean only recognises the values "1" and "2" when choosing
    // its descriptions.
    @JsonProperty("idModello")
    private String idModello;
    @JsonProperty("modello")
    private String modello;
    // Read by NewF24DettaglioBean.getImportoCommissioni with no conversion, so an absent key
    // yields null there.
    @JsonProperty("commissioni")
    private BigDecimal commissioni;
    // Returned by NewF24DettaglioBean.getImporto. Nothing here ties importo to importoTotale or
    // commissioni, so each keeps whatever value was bound.
    @JsonProperty("importo")
    private BigDecimal importo;
    @JsonProperty("importoTotale")
    private BigDecimal importoTotale;
    // A boxed Long, so an absent date stays null and is left out of the output rather than written
    // as 0.
    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    @JsonProperty("tipoCompilazione")
    private String tipoCompilazione;
    @JsonProperty("modelloName")
    private String modelloName;
    @JsonProperty("descrizionePagamento")
    private String descrizionePagamento;
    // The root of every guard in NewF24DettaglioBean. When it is null, the lite summary has empty
    // parts 4 to 6.
    @JsonProperty("f24")
    private F24 f24;
    @JsonProperty("f23")
    private F23 f23;
    // Initialised at declaration, so the any-setter can run before any other call without a null
    // check.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("trnId")
    public String getTrnId() {
        return trnId;
    }

    @JsonProperty("trnId")
    public void setTrnId(String trnId) {
        this.trnId = trnId;
    }

    @JsonProperty("pdfId")
    public String getPdfId() {
        return pdfId;
    }

    @JsonProperty("pdfId")
    public void setPdfId(String pdfId) {
        this.pdfId = pdfId;
    }

    @JsonProperty("idModello")
    public String getIdModello() {
        return idModello;
    }

    @JsonProperty("idModello")
    public void setIdModello(String idModello) {
        this.idModello = idModello;
    }

    @JsonProperty("modello")
    public String getModello() {
        return modello;
    }

    @JsonProperty("modello")
    public void setModello(String modello) {
        this.modello = modello;
    }

    @JsonProperty("commissioni")
    public BigDecimal getCommissioni() {
        return commissioni;
    }

    @JsonProperty("commissioni")
    public void setCommissioni(BigDecimal commissioni) {
        this.commissioni = commissioni;
    }

    @JsonProperty("importo")
    public BigDecimal getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    @JsonProperty("importoTotale")
    public BigDecimal getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("importoTotale")
    public void setImportoTotale(BigDecimal importoTotale) {
        this.importoTotale = importoTotale;
    }

    @JsonProperty("dataPagamento")
    public Long getDataPagamento() {
        return dataPagamento;
    }

    @JsonProperty("dataPagamento")
    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    @JsonProperty("tipoCompilazione")
    public String getTipoCompilazione() {
        return tipoCompilazione;
    }

    @JsonProperty("tipoCompilazione")
    public void setTipoCompilazione(String tipoCompilazione) {
        this.tipoCompilazione = tipoCompilazione;
    }

    @JsonProperty("modelloName")
    public String getModelloName() {
        return modelloName;
    }

    @JsonProperty("modelloName")
    public void setModelloName(String modelloName) {
        this.modelloName = modelloName;
    }

    @JsonProperty("descrizionePagamento")
    public String getDescrizionePagamento() {
        return descrizionePagamento;
    }

    @JsonProperty("descrizionePagamento")
    public void setDescrizionePagamento(String descrizionePagamento) {
        this.descrizionePagamento = descrizionePagamento;
    }

    @JsonProperty("f24")
    public F24 getF24() {
        return f24;
    }

    @JsonProperty("f24")
    public void setF24(F24 f24) {
        this.f24 = f24;
    }

    @JsonProperty("f23")
    public F23 getF23() {
        return f23;
    }

    @JsonProperty("f23")
    public void setF23(F23 f23) {
        this.f23 = f23;
    }

    // Exposes the live map. Entries are serialised as top-level keys next to the declared
    // properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A later duplicate key replaces the earlier value in the map.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
