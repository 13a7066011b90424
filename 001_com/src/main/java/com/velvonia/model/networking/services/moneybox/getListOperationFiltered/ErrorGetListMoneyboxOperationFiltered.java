/*
 * Error event for the filtered moneybox operation list call, carrying a code and description
 * through ErrorNetwork; the description-only form uses the base GENERIC code.
 */
package com.velvonia.model.networking.services.moneybox.getListOperationFiltered;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetListMoneyboxOperationFiltered extends ErrorNetwork {

    public ErrorGetListMoneyboxOperationFiltered(){}

    public ErrorGetListMoneyboxOperationFiltered(int code, String description) {
        super(code, description);
    }

    public ErrorGetListMoneyboxOperationFiltered(String description) {
        super(GENERIC, description);
    }
}
