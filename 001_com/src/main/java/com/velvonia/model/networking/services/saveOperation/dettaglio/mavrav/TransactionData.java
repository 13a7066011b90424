/*
 * Carries the MAV/RAV payment fields that Jackson maps from JSON: bulletin type, amount, code, a
 * numeric payment date, a description and a mav string. Any property without a matching field
 * lands in additionalProperties and is written back out on serialization, so unknown keys survive
 * a read-then-write round trip. The static isSafe… checks accept a null argument and return false
 * for it, which lets callers test a value before reading it.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL omits null properties on output, but dataPagamento is a primitive and is always
 * written, as 0 when unset. The listed names are written first, in this order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ordinante",
        "tipologiaBollettino",
        "importo",
        "codiceMavRav",
        "dataPagamento",
        "mav"
})
@SuppressWarnings({"WeakerAccess", "unused"})
public class TransactionData {

    @JsonProperty("tipologiaBollettino")
    private String tipologiaBollettino;
    @JsonProperty("importo")
    private BigDecimal importo;
    @JsonProperty("codiceMavRav")
    private String codiceMavRav;
    // Primitive long: a missing JSON value leaves 0, which isSafeDataPagamento treats as absent.
    @JsonProperty("dataPagamento")
    private long dataPagamento;
    // Not listed in JsonPropertyOrder, so it is written after the ordered properties; the field
    // annotation binds the name even though its accessors carry none.
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("mav")
    private String mav;

    // Catch-all for JSON keys with no declared property; it starts empty and is filled by
    // setAdditionalProperty.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("tipologiaBollettino")
    public String getTipologiaBollettino() {
        return tipologiaBollettino;
    }

    @JsonProperty("tipologiaBollettino")
    public void setTipologiaBollettino(String tipologiaBollettino) {
        this.tipologiaBollettino = tipologiaBollettino;
    }

    @JsonProperty("importo")
    public BigDecimal getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    @JsonProperty("codiceMavRav")
    public String getCodiceMavRav() {
        return codiceMavRav;
    }

    @JsonProperty("codiceMavRav")
    public void setCodiceMavRav(String codiceMavRav) {
        this.codiceMavRav = codiceMavRav;
    }

    @JsonProperty("dataPagamento")
    public long getDataPagamento() {
        return dataPagamento;
    }

    @JsonProperty("dataPagamento")
    public void setDataPagamento(long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    @JsonProperty("mav")
    public String getMav() {
        return mav;
    }

    @JsonProperty("mav")
    public void setMav(String mav) {
        this.mav = mav;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so edits made by callers show up in the next
        // serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated unknown key overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public static boolean isSafeMavRav(TransactionData bean) {
        return bean != null && !StringUtils.isBlank(bean.getCodiceMavRav());
    }

    @SuppressWarnings("ConstantConditions")
    public static boolean isSafeImporto(TransactionData bean) {
        return bean != null && bean.getImporto() != null;
    }

    @SuppressWarnings("ConstantConditions")
    public static boolean isSafeDataPagamento(TransactionData bean) {
        // Requires a strictly positive value, so both 0 (the default) and negative numbers count
        // as missing.
        return bean != null && bean.getDataPagamento() > 0;
    }

    public void setDescrizione(String description) {
        this.descrizione = description;
    }

    public String getDescrizione() {
        return descrizione;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public static boolean isSafeDescrizione(TransactionData bean) {
        // A null or blank description counts as missing, the same test
        // MavRavDettaglioBean.toDettaglioLite uses before choosing its fallback text.
        return bean != null && !StringUtils.isBlank(bean.getDescrizione());
    }

    // Takes a Payer, not a TransactionData, and only checks that the payer is non-null and has a
    // rapporto.
    public static boolean isSafeRapporto(Payer bean) {
        return bean != null && bean.getRapporto() != null;
    }

}
