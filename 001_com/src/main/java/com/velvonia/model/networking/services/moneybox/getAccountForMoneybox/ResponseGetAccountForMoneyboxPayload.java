/*
 * Flat Jackson model of one account entry with the same keys as
 * ResponseGetAccountForMoneybox.AccountForMoneybox, except salvadanaioInEstinzione. Because
 * unknown keys are ignored, a reply that carries that key still parses and its value is dropped.
 */
package com.velvonia.model.networking.services.moneybox.getAccountForMoneybox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetAccountForMoneyboxPayload {

    /**
     * This is a Boolean wrapper, so an absent key stays null rather than false, and NON_NULL then
     * leaves it out on output.
     */
    @JsonProperty("salvadanaioAttivo")
    private Boolean moneyboxActive;

    @JsonProperty("numeroRapporto")
    private String reportNumber;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("numeroContoCorrente")
    private String ccNumber;

    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getCcNumber() {
        return ccNumber;
    }

    public void setCcNumber(String ccNumber) {
        this.ccNumber = ccNumber;
    }

    public Boolean getMoneyboxActive() {
        return moneyboxActive;
    }

    public void setMoneyboxActive(Boolean moneyboxActive) {
        this.moneyboxActive = moneyboxActive;
    }

    /**
     * Lists all four fields; any that are null print as the word null.
     */
    @Override
    public String toString() {
        return "ResponseGetAccountForSmartsavePayload{" +
                "reportNumber='" + reportNumber + '\'' +
                ", categoria='" + categoria + '\'' +
                ", ccNumber='" + ccNumber + '\'' +
                ", moneyboxActive=" + moneyboxActive +
                '}';
    }
}
