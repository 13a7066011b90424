package com.velvonia.model.networking.services.moneybox.getListMoneyboxTargetFiltered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.presentation.utils.MoneyBoxUtils;

import java.util.List;

/**
 * <p/>
 * Payload request POJO class for getInfoMoneyboxPFM
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListMoneyboxTargetFilteredPayload {

    /**
     * Target filters
     */
    @JsonProperty("listaFiltri")
    private List<String> filtersList;
    /**
     * From timestamp to filter search on
     */
    @JsonProperty("dataDa")
    private long fromMillis;
    /**
     * To timestamp to filter search on
     */
    @JsonProperty("dataA")
    private long toMillis;

    /**
     * String searcher
     */
    @JsonProperty("stringaRicerca")
    private String searchString;

    /**
     * Moneybox PFM report code
     */
    @JsonProperty("codiceRapporto")
    private String reportCode;

    /**
     * moneybox report type
     */
    @JsonProperty("tipoRapporto")
    private Integer reportType = MoneyBoxUtils.DEPOSIT_TYPE;

    /**
     * @return List filters
     */
    public List<String> getFiltersList() {
        return filtersList;
    }

    /**
     * @return Long date from
     */
    public long getFromMillis() {
        return fromMillis;
    }

    /**
     * @return Long date to
     */
    public long getToMillis() {
        return toMillis;
    }

    /**
     * @return String search string
     */
    public String getSearchString() {
        return searchString;
    }

    /**
     * Filter by target
     *
     * @param filtersList {@link List<String>}
     */
    public void setFiltersList(List<String> filtersList) {
        // NON_NULL leaves out a null list, but an empty list is still sent as an empty array.
        this.filtersList = filtersList;
    }

    /**
     * Milliseconds start date of search
     *
     * @param fromMillis {@link Long}
     */
    public void setFromMillis(long fromMillis) {
        // The bounds are primitive longs, so an unset bound is always sent as 0 instead of being
        // left out.
        this.fromMillis = fromMillis;
    }

    /**
     * Milliseconds end date of search
     *
     * @param toMillis {@link Long}
     */
    public void setToMillis(long toMillis) {
        this.toMillis = toMillis;
    }

    /**
     * String filter text
     *
     * @param searchString {@link String}
     */
    public void setSearchString(String searchString) {
        // A null search string leaves stringaRicerca out of the request.
        this.searchString = searchString;
    }

    /**
     * @return moneybox Pfm code {@link String}
     */
    public String getReportCode() {
        return reportCode;
    }

    /**
     * Set moneybox Pfm code
     *
     * @param reportCode {@link String}
     */
    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    /**
     * @return report Type  {@link Integer}
     */
    public Integer getReportType() {
        // Starts as MoneyBoxUtils.DEPOSIT_TYPE, so tipoRapporto is sent even if no setter is
        // called. Setting null removes it from the JSON because of NON_NULL.
        return reportType;
    }

    /**
     * Set moneybox  type
     *
     * @param reportType {@link Integer}
     */
    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    @Override
    public String toString() {
        // The filter list is not printed; only the scalar fields are.
        return "ClassPojo [ reportType = " + reportType + ", reportCodeMoneyboxPFM = " + reportCode + ", from = " + fromMillis + ", to = " + toMillis + ", searchString = " + searchString + "]";
    }

}
