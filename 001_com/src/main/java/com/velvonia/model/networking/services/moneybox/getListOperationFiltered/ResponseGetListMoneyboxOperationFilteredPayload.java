/*
 * Holds the array of operations returned under the "movimenti" key. It reuses the operation type
 * of the unfiltered list service, so both endpoints share one element shape. The setter lets the
 * service replace the array after filtering.
 */
package com.velvonia.model.networking.services.moneybox.getListOperationFiltered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListMoneyboxOperationFilteredPayload {

    /**
     * This stays null when the key is absent; the service's filter checks for that before reading
     * it.
     */
    @JsonProperty("movimenti")
    private ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[] moneyboxOperations;

    public ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[] getMoneyboxOperations() {
        return moneyboxOperations;
    }

    public void setMoneyboxOperations(ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[] moneyboxOperations) {
        this.moneyboxOperations = moneyboxOperations;
    }

    @Override
    public String toString() {
        return "ClassPojo [operations = " + moneyboxOperations + "]";
    }
}
