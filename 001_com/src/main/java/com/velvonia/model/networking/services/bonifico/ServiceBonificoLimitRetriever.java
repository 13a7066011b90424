/*
 * Waits for the payment calendar and daily/monthly limits replies and posts them together as a
 * WrapperBonificoLimits on the EventBus. A pending count of 2 is set in the constructor. Each
 * success or error handler lowers it once and successes store their response. checkData posts one
 * time when the count reaches zero.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.getdailymothlylimits.ErrorGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The wrapper it posts is one of the two events ServiceBonificoLimitAndCurrencyExchange counts.
 */
public class ServiceBonificoLimitRetriever {

    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    private final EventBus mBusNetwork;

    // la classe wrapper utilizzata per inviare il risultato
    private final WrapperBonificoLimits mWrapper;

    public ServiceBonificoLimitRetriever(final EventBus bus) {
        mBusNetwork = bus;
        mBusNetwork.register(this);

        mWrapper = new WrapperBonificoLimits();

        NUMBER_OF_PARALLEL_SERVICE.set(2);
    }

    // GETPAYMENTCALENDAR
    @DebugLog
    public void onEvent(final ResponseGetPaymentCalendar calendar) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setPaymentCalendar(calendar);
        checkData();
    }

    // GETDAILYMONTHLYLIMIT
    @DebugLog
    public void onEvent(final ResponseGetDailyMonthlyLimits getDailyMonthly) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setGetDailyMonthly(getDailyMonthly);
        checkData();
    }

    // GETPAYMENTCALENDAR
    public void onEvent(final ErrorGetPaymentCalendar error) {
        // An error leaves the calendar null in the wrapper but still counts, so the limits wrapper
        // is posted even when a service fails.
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    // GETDAILYMONTHLYLIMIT
    @DebugLog
    public void onEvent(final ErrorGetDailyMonthlyLimits error) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    private void checkData() {
        // The swap to -1 keeps the post to one, even if two handlers check a zero count.
        if (NUMBER_OF_PARALLEL_SERVICE.compareAndSet(0, -1)) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }

}
