/*
 * Wraps the request body in a single payload object, so Jackson writes it as an object with one
 * "payload" key; the constructor fills the moneybox id and the accounting date range in one step.
 */
package com.velvonia.model.networking.services.moneybox.getListOperationFiltered;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestGetListMoneyboxOperationFiltered
{
    private final RequestGetListMoneyboxOperationFilteredPayload payload;

    // The dates arrive as primitive longs and are boxed into the payload's Long fields, so they
    // are never null and always appear in the JSON under NON_NULL.
    public RequestGetListMoneyboxOperationFiltered(String id, long fromDate, long toDate)
    {
        this.payload = new RequestGetListMoneyboxOperationFilteredPayload();
        this.payload.setMoneyboxId(id);
        this.payload.setAccountingDateFrom(fromDate);
        this.payload.setAccountingDateTo(toDate);
    }

    public RequestGetListMoneyboxOperationFilteredPayload getPayload() {
        return payload;
    }


    @Override
    public String toString() {
        return "ClassPojo [payload = " + payload + "]";
    }
}
