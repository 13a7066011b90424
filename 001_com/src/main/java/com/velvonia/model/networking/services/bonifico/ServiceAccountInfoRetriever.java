/*
 * Collects the replies of two services, account balance and daily/monthly limits, and posts them
 * together as one WrapperAccountInfo on the same EventBus. The constructor registers the instance
 * and sets a pending count of 2. Every success or error handler lowers that count by one,
 * successes also fill the wrapper, and checkData posts when the count hits zero. Build the
 * instance before starting the calls so no reply is missed; it unregisters when it posts, so each
 * instance serves one round.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ErrorGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class che raccoglie le risposte di getAccountBalance e getDailyMonthlyLimits per il bonifico
 */
public class ServiceAccountInfoRetriever {

    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    private final EventBus mBusNetwork;

    // la classe wrapper utilizzata per inviare il risultato
    private final WrapperAccountInfo mWrapper;

    public ServiceAccountInfoRetriever(final EventBus bus) {
        mBusNetwork = bus;
        mBusNetwork.register(this);

        mWrapper = new WrapperAccountInfo();

        NUMBER_OF_PARALLEL_SERVICE.set(2);
    }

    // GETACCOUNNTBALANCE
    @DebugLog
    public void onEvent(final ResponseGetAccountBalance accountBalance) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setAccountBalance(accountBalance);
        checkData();
    }

    // GETDAILYMONTHLYLIMIT
    @DebugLog
    public void onEvent(final ResponseGetDailyMonthlyLimits getDailyMonthly) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setGetDailyMonthly(getDailyMonthly);
        checkData();
    }

    // GETACCOUNTBALANCE
    public void onEvent(final ErrorGetAccountBalance error) {
        // An error only counts as a reply, so the wrapper's accountBalance stays null for the
        // consumer.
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
        // Posts only when the count is exactly 0, e.g. 2 → 1 → 0 after the second reply of either
        // kind.
        if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }
}
