package com.velvonia.model.networking.services.moneybox.getListOperation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <p/>
 * Payload request POJO class for getListMoneyboxOperation
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListMoneyboxOperationPayload {

    /**
     * Moneybox report code
     */
    @JsonProperty("codiceRapporto")
    private String reportCode;

    /**
     * moneybox report type
     */
    @JsonIgnore
    @JsonProperty("tipoRapporto")
    private Integer reportType;

    /**
     * From seek
     */
    @JsonProperty("dataContabileDa")
    private Long accountingDateFrom;

    /**
     * To seek
     */
    @JsonProperty("dataContabileA")
    private Long accountingDateTo;

    /**
     * Moneybox web services id
     */
    @JsonProperty("idSalvadanaio")
    private String moneyboxId;

    public String getReportCode() {
        // No constructor sets codiceRapporto, so it stays null and is left out of the JSON unless
        // this setter is called.
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    /**
     * @return moneybox type {@link Integer}
     */
    public Integer getReportType() {
        return reportType;
    }

    /**
     * Set moneybox type
     *
     * @param reportType {@link Integer}
     */
    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    /**
     * Return moveent From date filter
     *
     * @return From {@link Long}
     */
    public Long getAccountingDateFrom() {
        return accountingDateFrom;
    }

    /**
     * Set From date filter
     *
     * @param accountingDateFrom {@link Long}
     */
    public void setAccountingDateFrom(Long accountingDateFrom) {
        this.accountingDateFrom = accountingDateFrom;
    }

    /**
     * Return moveent To date filter
     *
     * @return To {@link Long}
     */
    public Long getAccountingDateTo() {
        return accountingDateTo;
    }

    /**
     * Set To filter
     *
     * @param accountingDateTo {@link Long}
     */
    public void setAccountingDateTo(Long accountingDateTo) {
        this.accountingDateTo = accountingDateTo;
    }

    /**
     * @return moneybox id{@link String}
     */
    public String getMoneyboxId() {
        return moneyboxId;
    }

    /**
     * Set moneybox id
     *
     * @param moneyboxtId {@link String}
     */
    public void setMoneyboxId(String moneyboxtId) {
        this.moneyboxId = moneyboxtId;
    }

    /**
     * @param moneyboxId         {@link String} moneyboxid
     * @param accountingDateFrom {@link Long} from movement
     * @param accountingDateTo   {@link Long} to movement
     * @param reportType         {@link Integer} moneybox type
     */
    public RequestGetListMoneyboxOperationPayload(String moneyboxId, Long accountingDateFrom, Long accountingDateTo, Integer reportType) {
        // The dates are boxed Longs, so a null bound is left out of the request instead of being
        // sent as 0. No unit conversion happens here.
        this.reportType = reportType;
        this.moneyboxId = moneyboxId;
        this.accountingDateFrom = accountingDateFrom;
        this.accountingDateTo = accountingDateTo;
    }

    @Override
    public String toString() {
        // reportCode is not printed.
        return "ClassPojo [ moneyboxId = " + moneyboxId +
                ",accountingDateFrom = " + accountingDateFrom +
                ", accountingDateTo = " + accountingDateTo +
                ", reportType=" + reportType
                + "]";
    }
}
