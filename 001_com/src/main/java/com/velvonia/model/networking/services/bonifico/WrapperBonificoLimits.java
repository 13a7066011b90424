/*
 * Pairs a payment calendar response with a daily and monthly limits response in one mutable
 * holder. Both fields stay null until set. The limits getter and setter carry the doubled prefix
 * getGetDailyMonthly / setGetDailyMonthly, and callers must use those names as they stand.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;

public class WrapperBonificoLimits {

    private ResponseGetPaymentCalendar paymentCalendar;
    private ResponseGetDailyMonthlyLimits getDailyMonthly;

    public ResponseGetPaymentCalendar getPaymentCalendar() {
        return paymentCalendar;
    }

    public void setPaymentCalendar(ResponseGetPaymentCalendar paymentCalendar) {
        this.paymentCalendar = paymentCalendar;
    }

    public ResponseGetDailyMonthlyLimits getGetDailyMonthly() {
        return getDailyMonthly;
    }

    public void setGetDailyMonthly(ResponseGetDailyMonthlyLimits getDailyMonthly) {
        this.getDailyMonthly = getDailyMonthly;
    }
}
