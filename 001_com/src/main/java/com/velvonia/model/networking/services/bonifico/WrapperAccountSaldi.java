/*
 * Holds the balance and saldi replies gathered by ServiceAccountSaldiRetriever; a field the
 * retriever never set, as after an error reply, stays null.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;

/**
 * Risultato finale delle due operazioni effettuate dal servizio a getAccountBalance e getSaldi
 */
public class WrapperAccountSaldi {

    private ResponseGetAccountBalance accountBalance;
    /**
     * May hold a converted fake saldi reply, which has the same type as a real ResponseGetSaldi
     * and may lack a payload.
     */
    private ResponseGetSaldi getSaldi;

    public ResponseGetAccountBalance getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(final ResponseGetAccountBalance accountBalance) {
        this.accountBalance = accountBalance;
    }

    public ResponseGetSaldi getSaldi() {
        return getSaldi;
    }

    public void setGetSaldi(final ResponseGetSaldi getSaldi) {
        this.getSaldi = getSaldi;
    }

}
