/*
 * Holds the body fields sent inside the request payload, mapping Java fields onto the service's
 * own property names through @JsonProperty. Null fields are left out of the JSON, and unknown
 * properties would be ignored if this class were read back.
 */
package com.velvonia.model.networking.services.moneybox.getListOperationFiltered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListMoneyboxOperationFilteredPayload {

    /**
     * The annotation value, not the field name, is what appears in the JSON, so only this string
     * has to match the service.
     */
    @JsonProperty("idSalvadanaio")
    private String moneyboxId;

    /**
     * The bounds are boxed Longs, so an unset bound stays null and NON_NULL drops it from the
     * body.
     */
    @JsonProperty("dataContabileDa")
    private Long accountingDateFrom;

    @JsonProperty("dataContabileA")
    private Long accountingDateTo;

    public String getMoneyboxId() {
        return moneyboxId;
    }

    public void setMoneyboxId(String moneyboxId) {
        this.moneyboxId = moneyboxId;
    }

    public Long getAccountingDateTo() {
        return accountingDateTo;
    }

    public void setAccountingDateTo(Long accountingDateTo) {
        this.accountingDateTo = accountingDateTo;
    }

    public Long getAccountingDateFrom() {
        return accountingDateFrom;
    }

    public void setAccountingDateFrom(Long accountingDateFrom) {
        this.accountingDateFrom = accountingDateFrom;
    }

    @Override
    public String toString() {
        return "ClassPojo [moneyboxId = " + moneyboxId + " accountingDateFrom = " + accountingDateFrom + ", accountingDateTo = " + accountingDateTo + "]";
    }
}
