/*
 * Inner payload of the cuts request. It carries the first code under codiceRapporto and the parent
 * code under codiceRapportoPadre, and null codes are left out of the JSON.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetCutsPreloginPayload {

    @JsonProperty("codiceRapporto")
    private String smartsaveOrMoneyboxReportCode;

    /**
     * Its getter needs no annotation, because getParentReportCode maps to parentReportCode, which
     * this annotation renames.
     */
    @JsonProperty("codiceRapportoPadre")
    private String parentReportCode;

    /**
     * This annotation ties the getter to the same codiceRapporto property as the field above, so
     * one key is written even though the getter's name differs from the field's and the setter's.
     */
    @JsonProperty("codiceRapporto")
    public String getSmartsaveOrMoneyboxeReportCode() {
        return smartsaveOrMoneyboxReportCode;
    }

    public void setSmartsaveOrMoneyboxReportCode(String smartsaveOrMoneyboxReportCode) {
        this.smartsaveOrMoneyboxReportCode = smartsaveOrMoneyboxReportCode;
    }

    public String getParentReportCode() {
        return parentReportCode;
    }

    public void setParentReportCode(String parentReportCode) {
        this.parentReportCode = parentReportCode;
    }

    /**
     * There is no no-argument constructor, so Jackson can write this class but cannot read it back
     * without extra configuration.
     */
    public RequestGetCutsPreloginPayload(String smartsaveOrMoneyboxReportCode, String parentReportCode)
    {
        this.smartsaveOrMoneyboxReportCode = smartsaveOrMoneyboxReportCode;
        this.parentReportCode = parentReportCode;
    }

    @Override
    public String toString() {
        return "RequestGetCutsPreloginPayload{" +
                "smartsaveOrMoneyboxReportCode='" + smartsaveOrMoneyboxReportCode + '\'' +
                ", parentReportCode='" + parentReportCode + '\'' +
                '}';
    }
}
