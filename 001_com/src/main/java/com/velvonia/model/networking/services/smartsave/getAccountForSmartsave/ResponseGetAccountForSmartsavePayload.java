/*
 * Flat JSON model of a smartsave payload: reportNumber, categoria, current-account number and
 * whether the money box is active. Unknown keys are ignored when reading, null fields are skipped
 * when writing, and toString prints all four values.
 */
package com.velvonia.model.networking.services.smartsave.getAccountForSmartsave;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetAccountForSmartsavePayload {

    @JsonProperty("numeroRapporto")
    private String reportNumber;

    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    @JsonProperty("categoria")
    private String categoria;

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }


    @JsonProperty("numeroContoCorrente")
    private String ccNumber;

    public String getCcNumber() {
        return ccNumber;
    }

    public void setCcNumber(String ccNumber) {
        this.ccNumber = ccNumber;
    }

    /**
     * Boxed so a missing salvadanaioAttivo stays null; unboxing it without a check would throw
     * NullPointerException.
     */
    @JsonProperty("salvadanaioAttivo")
    private Boolean moneyboxActive;

    public Boolean getMoneyboxActive() {
        return moneyboxActive;
    }

    public void setMoneyboxActive(Boolean moneyboxActive) {
        this.moneyboxActive = moneyboxActive;
    }

    @Override
    public String toString() {
        // moneyboxActive prints unquoted, e.g. moneyboxActive=true, while string fields are
        // quoted, e.g. categoria='null' when absent.
        return "ResponseGetAccountForSmartsavePayload{" +
                "reportNumber='" + reportNumber + '\'' +
                ", categoria='" + categoria + '\'' +
                ", ccNumber='" + ccNumber + '\'' +
                ", moneyboxActive=" + moneyboxActive +
                '}';
    }
}
