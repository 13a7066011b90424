/*
 * Error type for the filtered moneybox target request; each constructor passes its values straight
 * to ErrorNetwork.
 */
package com.velvonia.model.networking.services.moneybox.getListMoneyboxTargetFiltered;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * <p/>
 * Error extends class for getInfoMoneyboxPFM
 */
public class ErrorGetListMoneyboxTargetFiltered extends ErrorNetwork {
    public ErrorGetListMoneyboxTargetFiltered() {

    }

    public ErrorGetListMoneyboxTargetFiltered(int code, String message) {
        super(code, message);
    }

    /**
     * With only a message, the error takes the GENERIC code inherited from ErrorNetwork.
     */
    public ErrorGetListMoneyboxTargetFiltered(String message) {
        super(GENERIC, message);
    }
}
