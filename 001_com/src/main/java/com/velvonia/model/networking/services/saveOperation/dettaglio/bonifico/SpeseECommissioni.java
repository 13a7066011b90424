/*
 * Describes how transfer charges are split, as a pair of descriptive text and code. The
 * no-argument constructor fills both values from the class constants, and the two-argument
 * constructor takes them from the caller. Neither value changes afterwards. The static helper lets
 * callers check a BonificoDettaglioBean before they reach this object through its nested getters.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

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
    "descTipoSpese",
    "codTipoSpese"
})
public class SpeseECommissioni {

    // These defaults are used only by the no-argument constructor. Code that needs other values
    // must use the two-argument constructor, because there are no setters.
    private final static String DEFAULT_DESC_TIPO_SPESE = "Ripartite tra ordinante e beneficiario";

    private final static String DEFAULT_COD_TIPO_SPESE  = "SHA";

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    // Final fields with getters only: each instance keeps the values given by its constructor. The
    // two-argument constructor stores null as given, and NON_NULL then leaves that property out.
    @JsonProperty("descTipoSpese")
    private final String descTipoSpese;

    @JsonProperty("codTipoSpese")
    private final String codTipoSpese;

    public SpeseECommissioni() {
        this.descTipoSpese = DEFAULT_DESC_TIPO_SPESE;
        this.codTipoSpese  = DEFAULT_COD_TIPO_SPESE;
    }

    public SpeseECommissioni(String descTipoSpese, String codTipoSpese) {
        this.descTipoSpese = descTipoSpese;
        this.codTipoSpese  = codTipoSpese;
    }

    /**
     * 
     * @return
     *     The descTipoSpese
     */
    @JsonProperty("descTipoSpese")
    public String getDescTipoSpese() {
        return descTipoSpese;
    }

    /**
     * 
     * @return
     *     The codTipoSpese
     */
    @JsonProperty("codTipoSpese")
    public String getCodTipoSpese() {
        return codTipoSpese;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // True only when the bean, its transaction data and that data's charges object are all
    // non-null. The && operator stops at the first null, so each getter is called only on an
    // object already checked, and a null bean returns false without throwing.
    public static boolean isSafeAccess(BonificoDettaglioBean bonificoDettaglio){
        return bonificoDettaglio!=null &&
                bonificoDettaglio.getTransactionData()!=null &&
                bonificoDettaglio.getTransactionData().getSpeseCommissioni()!=null;
    }
}
