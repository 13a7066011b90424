/*
 * Error event posted on the bus for the daily and monthly limits request; the message-only
 * constructor fills the code with ErrorNetwork.GENERIC.
 */
package com.velvonia.model.networking.services.getdailymothlylimits;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDailyMonthlyLimits extends ErrorNetwork {

    public ErrorGetDailyMonthlyLimits() {
        super();
    }

    public ErrorGetDailyMonthlyLimits(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ErrorGetDailyMonthlyLimits(String errorMessage) {
        super(ErrorNetwork.GENERIC, errorMessage);
    }

}
