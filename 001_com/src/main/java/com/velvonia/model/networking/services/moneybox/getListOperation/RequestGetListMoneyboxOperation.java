package com.velvonia.model.networking.services.moneybox.getListOperation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * <p/>
 * Request POJO class for getListMoneyboxOperation
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {"payload"})
public class RequestGetListMoneyboxOperation {

    private final RequestGetListMoneyboxOperationPayload payload;


    /**
     * Constructor
     *
     * @param moneyboxId         {@link String}
     * @param accountingFromDate {@link Long}
     * @param accountingToDate   {@link Long}
     * @param reportType         {@link Integer}
     */
    public RequestGetListMoneyboxOperation(String moneyboxId, Long accountingFromDate, Long accountingToDate, Integer reportType) {
        // All values, nulls included, pass straight to the payload; NON_NULL drops null dates from
        // the JSON.
        this.payload = new RequestGetListMoneyboxOperationPayload(moneyboxId, accountingFromDate, accountingToDate, reportType);
    }

    /**
     * Return instance payload
     *
     * @return {@link RequestGetListMoneyboxOperationPayload}
     */
    public RequestGetListMoneyboxOperationPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "ClassPojo [payload = " + payload + "]";
    }
}
