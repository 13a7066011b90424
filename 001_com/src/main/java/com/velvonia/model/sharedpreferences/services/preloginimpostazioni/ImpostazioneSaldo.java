/*
 * Serializable Jackson model of prelogin saldo settings: two primitive flags, the saldoInferiore
 * and saldoSuperiore bounds and the selected conto, each with a getter and setter. NON_NULL leaves
 * the three Strings out of the JSON when null, while both flags are always written.
 */
package com.velvonia.model.sharedpreferences.services.preloginimpostazioni;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImpostazioneSaldo implements Serializable {

    @JsonProperty("saldoInPrelogin")
    private boolean saldoInPrelogin;

    @JsonProperty("isSaldoInCifre")
    private boolean isSaldoInCifre;

    /**
     * Both bounds are Strings, so any parsing into amounts or comparison between them happens
     * outside this class. Nothing here checks that the lower bound is below the upper one.
     */
    @JsonProperty("saldoInferiore")
    private String saldoInferiore;

    @JsonProperty("saldoSuperiore")
    private String saldoSuperiore;

    @JsonProperty("contoSelected")
    private String contoSelected;

    public boolean getSaldoInPrelogin() {
        return saldoInPrelogin;
    }

    public void setSaldoInPrelogin(boolean saldoInPrelogin) {
        this.saldoInPrelogin = saldoInPrelogin;
    }

    public boolean getSaldoInCifre() {
        return isSaldoInCifre;
    }

    public void setSaldoInCifre(boolean saldoInCifre) {
        isSaldoInCifre = saldoInCifre;
    }

    public String getSaldoInferiore() {
        return saldoInferiore;
    }

    public void setSaldoInferiore(String saldoInferiore) {
        this.saldoInferiore = saldoInferiore;
    }

    public String getSaldoSuperiore() {
        return saldoSuperiore;
    }

    public void setSaldoSuperiore(String saldoSuperiore) {
        this.saldoSuperiore = saldoSuperiore;
    }

    public String getContoSelected() {
        return contoSelected;
    }

    public void setContoSelected(String contoSelected) {
        this.contoSelected = contoSelected;
    }
}
