/*
 * Collects the base data a bonifico needs from four services (countries, context, currencies and
 * forex transaction codes) into one WrapperBonificoBaseData posted on the EventBus. The
 * constructor registers the instance and loads the pending count with PARALLEL_SERVICE. Each
 * service has a success handler that stores its response and an error handler that stores nothing,
 * and both lower the count by one. checkData posts once the count reaches zero, guarded so the
 * post happens a single time.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.getCurrencies.ErrorGetCurrencies;
import com.velvonia.model.networking.services.getCurrencies.ResponseGetCurrencies;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getforextransactioncodes.ErrorGetForexTransactionCodes;
import com.velvonia.model.networking.services.getforextransactioncodes.ResponseGetForexTransactionsCodes;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class che raccoglie tramite EventBus le risposte dei servizi per i dati base del bonifico
 * 
 */
public class ServiceBonificoBaseDataRetriever {

    /**
     * Must equal the number of services awaited, here the four success/error pairs below. A larger
     * value would leave the count above zero so the wrapper is never posted, and a smaller one
     * would post before every reply is in.
     */
    public static final int PARALLEL_SERVICE = 4;

    /**
     * This counter belongs to each instance, so building a new retriever does not touch the count
     * of any instance still waiting, and each reply lowers each instance's own count once.
     */
    private final AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    private final EventBus mBusNetwork;

    // la classe wrapper utilizzata per inviare il risultato
    private final WrapperBonificoBaseData mWrapper;

    public ServiceBonificoBaseDataRetriever(final EventBus bus) {
        mBusNetwork = bus;
        mBusNetwork.register(this);

        mWrapper = new WrapperBonificoBaseData();

        NUMBER_OF_PARALLEL_SERVICE.set(PARALLEL_SERVICE);
    }

    // GETCOUNTRIES SUCCESS
    @DebugLog
    public void onEvent(final ResponseGetCountries countries) {
        LogUtils.logInfo("SBBDR_ResponseGetCountries", "OK");
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCountries(countries);
        checkData();
    }

    // GETCONTEXT SUCCESS
    @DebugLog
    public void onEvent(final ContextPojo context) {
        LogUtils.logInfo("SBBDR_ContextPojo", "OK");
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        // The context is only stored in the wrapper; nothing here writes it to the session.
        mWrapper.setContext(context);
        checkData();
    }

    // GETCURRENCIES SUCCESS
    @DebugLog
    public void onEvent(final ResponseGetCurrencies currencies) {
        LogUtils.logInfo("SBBDR_ResponseGetCurrencies", "OK");
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCurrencies(currencies);
        checkData();
    }

    // ERROR
    @DebugLog
    public void onEvent(final ErrorGetContext errorGetContext) {
        LogUtils.logInfo("SBBDR_ContextPojo", "KO");
        // Only counted, so the wrapper's context stays null and the consumer must handle that.
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    // ERROR
    @DebugLog
    public void onEvent(final ErrorGetCurrencies error) {
        LogUtils.logInfo("SBBDR_ResponseGetCurrencies", "OK");
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    // ERROR
    @DebugLog
    public void onEvent(final ErrorGetCountries error) {
        LogUtils.logInfo("SBBDR_ResponseGetCountries", "KO");
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    // GETFOREXTRANSACTIONCODES SUCCESS
    @DebugLog
    public void onEvent(final ResponseGetForexTransactionsCodes forexTransactionsCodes) {
        LogUtils.logInfo("SBBDR_ResponseGetForexTransactionsCodes", "OK");
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setForexTransactionCodes(forexTransactionsCodes);
        checkData();
    }

    // ERROR
    @DebugLog
    public void onEvent(final ErrorGetForexTransactionCodes error) {
        LogUtils.logInfo("SBBDR_ResponseGetForexTransactionsCodes", "KO");
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    private void checkData() {
        // Logs the pending count on every reply, which shows which services are still outstanding.
        LogUtils.logInfo("SBBDR_CHECK_DATA", "counter: " + NUMBER_OF_PARALLEL_SERVICE.get());
        // Two handlers that both see 0 cannot both post, because only the one whose
        // compareAndSet(0, -1) succeeds unregisters and posts, and the count then stays below
        // zero. Example: 4 → 3 → 2 → 1 → 0, and the first checkData to find 0 swaps it to -1 and
        // posts.
        if (NUMBER_OF_PARALLEL_SERVICE.compareAndSet(0, -1)) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }

}
