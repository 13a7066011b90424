/*
 * Uses the same gathering scheme as the balance-and-limits retriever, widened to three services:
 * account balance, daily/monthly limits and saldi, whose replies go into one
 * WrapperAccountInfoAndSaldi. Registration and a pending count of 3 are set up in the constructor.
 * Each of the six handlers lowers the count once, and the three success handlers also store their
 * response. checkData unregisters and posts the wrapper when the count reaches zero, so one
 * instance serves one round of the three calls.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getdailymothlylimits.ErrorGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class che raccoglie le risposte per l'account selezionato in modo da riempire tutte le
 * informazioni relative al conto: Get daily/month limit, Get account balance, Get Saldi
 */
public class ServiceAccountInfoSaldiRetriever {

    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    private final EventBus mBusNetwork;

    // la classe wrapper utilizzata per inviare il risultato
    private final WrapperAccountInfoAndSaldi mWrapper;

    public ServiceAccountInfoSaldiRetriever(final EventBus bus) {
        mBusNetwork = bus;
        mBusNetwork.register(this);

        mWrapper = new WrapperAccountInfoAndSaldi();

        // One per service, with success and error of the same service as counterparts; e.g.
        // balance OK, limits KO, saldi OK gives 3 → 2 → 1 → 0 and then a post.
        NUMBER_OF_PARALLEL_SERVICE.set(3);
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

    // GETSALDI
    @DebugLog
    public void onEvent(final ResponseGetSaldi getSaldi) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setSaldi(getSaldi);
        checkData();
    }

    // GETACCOUNTBALANCE
    public void onEvent(final ErrorGetAccountBalance error) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    // GETDAILYMONTHLYLIMIT
    @DebugLog
    public void onEvent(final ErrorGetDailyMonthlyLimits error) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    // GETSALDI
    public void onEvent(ErrorGetSaldi error) {
        // No field is set on error, so getSaldi() on the posted wrapper returns null.
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    private void checkData() {
        if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            // Unregistering before posting stops later replies of these types from reaching a
            // finished instance.
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }
}
