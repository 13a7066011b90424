/*
 * Holds the balance and daily/monthly limits replies that ServiceAccountInfoRetriever fills and
 * posts; a field the retriever never set, as after an error reply, stays null.
 * WrapperAccountInfoAndSaldi extends it with saldi.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;

/**
 * Permetto di inviare il risultato dell'operazione del recupero di tutte le informazioni per il conto di bonifico
 * 
 */
public class WrapperAccountInfo {

    /**
     * The retrievers set it from successful balance replies; errors leave it null.
     */
    private ResponseGetAccountBalance accountBalance;
    private ResponseGetDailyMonthlyLimits getDailyMonthly;

    public ResponseGetAccountBalance getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(final ResponseGetAccountBalance accountBalance) {
        this.accountBalance = accountBalance;
    }

    public ResponseGetDailyMonthlyLimits getGetDailyMonthly() {
        return getDailyMonthly;
    }

    public void setGetDailyMonthly(final ResponseGetDailyMonthlyLimits getDailyMonthly) {
        this.getDailyMonthly = getDailyMonthly;
    }

}
