/*
 * Holds a contact's certificate data from the rubrica JSON: spending limits per category and the
 * end of validity. A set of default limits can be applied in place. Jackson fills it through the
 * annotated setters. Code that builds one by hand uses the four-limit constructor or
 * setLimitiDefault, and neither sets fineValidita, so it stays null unless set.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Certificato {

    // region Properties

    @JsonProperty("limiteTasse")
    private Integer limiteTasse;
    @JsonProperty("limiteRicariche")
    private Integer limiteRicariche;
    @JsonProperty("limiteBollettiniPagamenti")
    private Integer limiteBollettiniPagamenti;
    @JsonProperty("limiteBonificiTrasferimenti")
    private Integer limiteBonificiTrasferimenti;
    @JsonProperty("fineValidita")
    private String fineValidita;

    // endregion Properties

    // region Initialization

    public Certificato () {}

    /**
     * Arguments come in the reverse of the field declaration order, bonifici first and tasse last.
     * All four are Integer, so swapped arguments still compile. fineValidita is not set here.
     */
    public Certificato (Integer limiteBonificiTrasferimenti, Integer limiteBollettiniPagamenti, Integer limiteRicariche, Integer limiteTasse) {
        this.limiteBonificiTrasferimenti = limiteBonificiTrasferimenti;
        this.limiteBollettiniPagamenti = limiteBollettiniPagamenti;
        this.limiteRicariche = limiteRicariche;
        this.limiteTasse = limiteTasse;
    }

    // endregion Initialization

    // region Constants

    public final class CertificatoConstants {
        /**
         * Defaults used by setLimitiDefault: 500 for transfers, bill payments and taxes, and 250
         * for top-ups.
         */
        public static final int DEFAULT_LIMITE_BONIFICI_E_TRASFERIMENTI = 500;
        public static final int DEFAULT_LIMITE_BOLLETTINI_E_PAGAMENTI = 500;
        public static final int DEFAULT_LIMITE_RICARICHE = 250;
        public static final int DEFAULT_LIMITE_TASSE = 500;
    }

    // endregion Constants

    // region Getters and Setters

    public void setLimitiDefault() {
        // Overwrites all four limits with the constants, including values already received from
        // the server, so a limiteRicariche of 1000 becomes 250. fineValidita keeps its current
        // value.
        this.limiteBonificiTrasferimenti = CertificatoConstants.DEFAULT_LIMITE_BONIFICI_E_TRASFERIMENTI;
        this.limiteBollettiniPagamenti = CertificatoConstants.DEFAULT_LIMITE_BOLLETTINI_E_PAGAMENTI;
        this.limiteRicariche = CertificatoConstants.DEFAULT_LIMITE_RICARICHE;
        this.limiteTasse = CertificatoConstants.DEFAULT_LIMITE_TASSE;
    }

    @JsonProperty("limiteTasse")
    public void setLimiteTasse(Integer limiteTasse) {
        this.limiteTasse = limiteTasse;
    }

    @JsonProperty("limiteRicariche")
    public void setLimiteRicariche(Integer limiteRicariche) {
        this.limiteRicariche = limiteRicariche;
    }

    @JsonProperty("limiteBollettiniPagamenti")
    public void setLimiteBollettiniPagamenti(Integer limiteBollettiniPagamenti) {
        this.limiteBollettiniPagamenti = limiteBollettiniPagamenti;
    }

    @JsonProperty("limiteBonificiTrasferimenti")
    public void setLimiteBonificiTrasferimenti(Integer limiteBonificiTrasferimenti) {
        this.limiteBonificiTrasferimenti = limiteBonificiTrasferimenti;
    }

    @JsonProperty("fineValidita")
    public void setFineValidita(String fineValidita) {
        this.fineValidita = fineValidita;
    }

    /**
     * The limit getters return Integer and give null when the key was absent from the JSON, so
     * unboxing the result into an int throws NullPointerException in that case.
     */
    public Integer getLimiteTasse() {
        return limiteTasse;
    }

    public Integer getLimiteRicariche() {
        return limiteRicariche;
    }

    public Integer getLimiteBollettiniPagamenti() {
        return limiteBollettiniPagamenti;
    }

    public Integer getLimiteBonificiTrasferimenti() {
        return limiteBonificiTrasferimenti;
    }

    /**
     * fineValidita is kept as the raw string from the JSON; nothing here parses it as a date.
     */
    public String getFineValidita() {
        return fineValidita;
    }

    // endregion Getters and Setters

}
