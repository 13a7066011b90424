/*
 * JSON-mapped holder of the paying account (rapporto), with static checks that let callers read
 * from a payer that may be null without a null-pointer failure; JSON keys it does not map are kept
 * in additionalProperties.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.common;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {
    "rapporto"
})
public class Payer {

    // Has no setter; Jackson fills it through this annotated field, and the one-argument
    // constructor sets it in code.
    @JsonProperty("rapporto")
    private Rapporto rapporto;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Payer() {
        // default
    }

    /**
     * Ritorna True se la struttura dati è sicura da dereferenziare, false se no.
     */
    public static boolean isRapportoSafe(Payer payer) {
        // True only when payer, its rapporto and a rapporto id that StringUtils.isBlank does not
        // reject are all present.
        return payer != null && payer.getRapporto() != null && !StringUtils.isBlank(payer.getRapporto().getId());
    }

    public Payer(Rapporto rapporto) {
        this.rapporto = rapporto;
    }

    @JsonProperty("rapporto")
    public Rapporto getRapporto() {
        return rapporto;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * La divisa da usare, di default é euro se nessuno ce la può dare
     */
    public static String getDivisaSafe(Payer payer) {
        // E.g. a rapporto with divisa "USD" gives "USD", while a null payer or a divisa rejected
        // by StringUtils.isBlank gives "EUR".
        return isDivisaAccessSafe(payer) ? payer.getRapporto().getDivisa() : "EUR";
    }

    private static boolean isDivisaAccessSafe(Payer payer) {
        return payer != null && payer.getRapporto() != null && !StringUtils.isBlank(payer.getRapporto().getDivisa());
    }
}
