/*
 * Maps the social-security section of a frequent F24 operation in two groups. One group is the
 * INAIL contributions with totaleI, totaleL and saldoIL; the other is the remaining contributions
 * with totaleM, totaleN and saldoMN. The body code codiceEnte comes with them. Totals and balances
 * are stored only as set: nothing here sums the lists or works out a balance, so whoever fills the
 * object must keep them consistent. Unknown keys are kept for round-tripping.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInailVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order writes the INAIL list with its totals, then the other list with its totals, then
 * codiceEnte, whatever the field order. Null values, including unset lists, are omitted.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "listaContributiInail",
        "totaleI",
        "totaleL",
        "saldoIL",
        "listaContributi",
        "totaleM",
        "totaleN",
        "saldoMN",
        "codiceEnte"
})
public class EntiPrevidenziali {

    @JsonProperty("codiceEnte")
    private String codiceEnte;
    // Amounts are BigDecimal, so a JSON value such as 12.50 keeps its digits and scale instead of
    // passing through a binary double.
    @JsonProperty("saldoIL")
    private BigDecimal saldoIL;
    @JsonProperty("saldoMN")
    private BigDecimal saldoMN;
    @JsonProperty("totaleI")
    private BigDecimal totaleI;
    @JsonProperty("totaleL")
    private BigDecimal totaleL;
    @JsonProperty("totaleM")
    private BigDecimal totaleM;
    @JsonProperty("totaleN")
    private BigDecimal totaleN;
    // Holds ListModuloInailVO entries. It starts null, so it is absent from the output until set,
    // and it is stored by reference rather than copied.
    @JsonProperty("listaContributiInail")
    private List<ListModuloInailVO> listaContributiInail = null;
    // Entries of the second group as ListModuloAltriEntiVO. Like the INAIL list, it starts null
    // and is held by reference, so later changes to the caller's list show up in the output.
    @JsonProperty("listaContributi")
    private List<ListModuloAltriEntiVO> listaContributi = null;

    // Catch-all for keys not matching any named field; its entries are written flat beside them.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("listaContributiInail")
    public List<ListModuloInailVO> getListaContributiInail() {
        return listaContributiInail;
    }

    @JsonProperty("listaContributiInail")
    public void setListaContributiInail(List<ListModuloInailVO> listaContributiInail) {
        this.listaContributiInail = listaContributiInail;
    }

    @JsonProperty("totaleI")
    public BigDecimal getTotaleI() {
        return totaleI;
    }

    @JsonProperty("totaleI")
    public void setTotaleI(BigDecimal totaleI) {
        this.totaleI = totaleI;
    }

    @JsonProperty("totaleL")
    public BigDecimal getTotaleL() {
        return totaleL;
    }

    @JsonProperty("totaleL")
    public void setTotaleL(BigDecimal totaleL) {
        this.totaleL = totaleL;
    }

    @JsonProperty("saldoIL")
    public BigDecimal getSaldoIL() {
        return saldoIL;
    }

    @JsonProperty("saldoIL")
    public void setSaldoIL(BigDecimal saldoIL) {
        this.saldoIL = saldoIL;
    }

    @JsonProperty("listaContributi")
    public List<ListModuloAltriEntiVO> getListaContributi() {
        return listaContributi;
    }

    @JsonProperty("listaContributi")
    public void setListaContributi(List<ListModuloAltriEntiVO> listaContributi) {
        this.listaContributi = listaContributi;
    }

    @JsonProperty("totaleM")
    public BigDecimal getTotaleM() {
        return totaleM;
    }

    @JsonProperty("totaleM")
    public void setTotaleM(BigDecimal totaleM) {
        this.totaleM = totaleM;
    }

    @JsonProperty("totaleN")
    public BigDecimal getTotaleN() {
        return totaleN;
    }

    @JsonProperty("totaleN")
    public void setTotaleN(BigDecimal totaleN) {
        this.totaleN = totaleN;
    }

    @JsonProperty("saldoMN")
    public BigDecimal getSaldoMN() {
        return saldoMN;
    }

    @JsonProperty("saldoMN")
    public void setSaldoMN(BigDecimal saldoMN) {
        this.saldoMN = saldoMN;
    }

    @JsonProperty("codiceEnte")
    public String getCodiceEnte() {
        return codiceEnte;
    }

    @JsonProperty("codiceEnte")
    public void setCodiceEnte(String codiceEnte) {
        this.codiceEnte = codiceEnte;
    }

    // Returns the live map, so changes made through it show up in the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called per unknown key on read; the last value for a repeated key wins.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
