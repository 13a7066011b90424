/*
 * Body of the accounts request. It carries a report code and a report type, written as
 * "codiceRapporto" and "tipoRapporto". Because of NON_NULL, a null code is left out of the JSON
 * instead of being written as null.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetAccounts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDepositOrWithdrawalAccountsTargetPayload
{
    @JsonProperty("tipoRapporto")
    private Integer reportType;

    @JsonProperty("codiceRapporto")
    private String reportCode;

    public String getReportCode()
    {
        return reportCode;
    }

    public void setReportCode(String reportCode)
    {
        this.reportCode = reportCode;
    }

    public Integer getReportType()
    {
        return reportType;
    }

    public void setReportType(Integer reportType)
    {
        this.reportType = reportType;
    }

    /**
     * The int argument is boxed, so after construction the type is never null. For example, ("X",
     * 1) yields codiceRapporto "X" and tipoRapporto 1.
     */
    public RequestDepositOrWithdrawalAccountsTargetPayload(String reportCode, int reportType)
    {
        this.reportType = reportType;
        this.reportCode = reportCode;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [ reportCodeMoneyboxPFM = " + reportCode + ", reportType=" + reportType + "]";
    }

}
