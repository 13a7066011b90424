/*
 * Holds the portfolio record nested in a manager entry, bound from JSON by Jackson. Output key
 * order is fixed by @JsonPropertyOrder rather than by field declaration order. Two flags are
 * Boolean wrappers, so unlike the primitive fields of Gestore they can be null and are then left
 * out on output. The codice property is annotated only on its field, and Jackson links its plain
 * accessors by bean naming.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields, including a null monte or pool, are not written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceFilialePortafoglio",
        "codiceSocietaPortafoglio",
        "codicePortafoglio",
        "codiceTipoPortafoglio",
        "matricolaGestore",
        "codiceFilialeDistaccamento",
        "abi",
        "codiceGestore",
        "pool",
        "codice",
        "monte"
})
public class Portafoglio {

    @JsonProperty("codiceFilialePortafoglio")
    private String codiceFilialePortafoglio;
    @JsonProperty("codiceSocietaPortafoglio")
    private String codiceSocietaPortafoglio;
    @JsonProperty("codicePortafoglio")
    private String codicePortafoglio;
    @JsonProperty("codiceTipoPortafoglio")
    private String codiceTipoPortafoglio;
    @JsonProperty("matricolaGestore")
    private String matricolaGestore;
    @JsonProperty("codiceFilialeDistaccamento")
    private String codiceFilialeDistaccamento;
    // Boolean, not boolean, so a missing key stays null instead of false; callers must null-check
    // before unboxing.
    @JsonProperty("monte")
    private Boolean monte;
    @JsonProperty("pool")
    private Boolean pool;
    // Kept as text; no numeric conversion is done.
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("codiceGestore")
    private String codiceGestore;

    // Only this field carries @JsonProperty; the matching getCodice and setCodice are tied to it
    // by Jackson because their bean name is also codice.
    @JsonProperty("codice")
    private String codice;

    /**
     * No args constructor for use in serialization
     */
    public Portafoglio() {
    }

    @JsonProperty("codiceFilialePortafoglio")
    public String getCodiceFilialePortafoglio() {
        return codiceFilialePortafoglio;
    }

    @JsonProperty("codiceFilialePortafoglio")
    public void setCodiceFilialePortafoglio(String codiceFilialePortafoglio) {
        this.codiceFilialePortafoglio = codiceFilialePortafoglio;
    }

    @JsonProperty("codiceSocietaPortafoglio")
    public String getCodiceSocietaPortafoglio() {
        return codiceSocietaPortafoglio;
    }

    @JsonProperty("codiceSocietaPortafoglio")
    public void setCodiceSocietaPortafoglio(String codiceSocietaPortafoglio) {
        this.codiceSocietaPortafoglio = codiceSocietaPortafoglio;
    }

    @JsonProperty("codicePortafoglio")
    public String getCodicePortafoglio() {
        return codicePortafoglio;
    }

    @JsonProperty("codicePortafoglio")
    public void setCodicePortafoglio(String codicePortafoglio) {
        this.codicePortafoglio = codicePortafoglio;
    }

    @JsonProperty("codiceTipoPortafoglio")
    public String getCodiceTipoPortafoglio() {
        return codiceTipoPortafoglio;
    }

    @JsonProperty("codiceTipoPortafoglio")
    public void setCodiceTipoPortafoglio(String codiceTipoPortafoglio) {
        this.codiceTipoPortafoglio = codiceTipoPortafoglio;
    }

    @JsonProperty("matricolaGestore")
    public String getMatricolaGestore() {
        return matricolaGestore;
    }

    @JsonProperty("matricolaGestore")
    public void setMatricolaGestore(String matricolaGestore) {
        this.matricolaGestore = matricolaGestore;
    }

    @JsonProperty("codiceFilialeDistaccamento")
    public String getCodiceFilialeDistaccamento() {
        return codiceFilialeDistaccamento;
    }

    @JsonProperty("codiceFilialeDistaccamento")
    public void setCodiceFilialeDistaccamento(String codiceFilialeDistaccamento) {
        this.codiceFilialeDistaccamento = codiceFilialeDistaccamento;
    }

    @JsonProperty("monte")
    public Boolean getMonte() {
        // Returns null when the JSON had no monte key; unboxing that in a condition throws
        // NullPointerException.
        return monte;
    }

    @JsonProperty("monte")
    public void setMonte(Boolean monte) {
        this.monte = monte;
    }

    @JsonProperty("pool")
    public Boolean getPool() {
        // Same null rule as getMonte: null means the key was absent or explicitly null.
        return pool;
    }

    @JsonProperty("pool")
    public void setPool(Boolean pool) {
        this.pool = pool;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("codiceGestore")
    public String getCodiceGestore() {
        return codiceGestore;
    }

    @JsonProperty("codiceGestore")
    public void setCodiceGestore(String codiceGestore) {
        this.codiceGestore = codiceGestore;
    }

    // Not annotated, yet Jackson still uses it for the key codice through standard getter and
    // setter naming; renaming it to another bean name would split the property.
    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getCodice() {
        return codice;
    }
}
