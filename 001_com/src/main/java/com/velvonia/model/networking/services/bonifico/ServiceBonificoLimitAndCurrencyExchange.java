/*
 * Joins the bonifico limits with the currency exchange reply and posts both as one
 * WrapperBonificoLimitsAndCurrencyExchange on the EventBus. The limits arrive as a
 * WrapperBonificoLimits, the event ServiceBonificoLimitRetriever posts. The constructor registers
 * the instance and sets a pending count of 2; each of the three handlers lowers it once, and
 * checkData posts a single time at zero.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.currencyExchange.ErrorCurrencyExchange;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class che raccoglie i limiti del bonifico e la risposta del cambio valuta
 */
public class ServiceBonificoLimitAndCurrencyExchange {

    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    private final EventBus mBusNetwork;

    // la classe wrapper utilizzata per inviare il risultato
    private final WrapperBonificoLimitsAndCurrencyExchange mWrapper;

    public ServiceBonificoLimitAndCurrencyExchange(final EventBus bus) {
        mBusNetwork = bus;
        mBusNetwork.register(this);

        mWrapper = new WrapperBonificoLimitsAndCurrencyExchange();

        NUMBER_OF_PARALLEL_SERVICE.set(2);
    }

    // SERVICE RETRIEVE LIMITS
    @DebugLog
    public void onEvent(final WrapperBonificoLimits wrapperBonificoLimits) {
        // There is no error handler for limits because the limit retriever posts its wrapper even
        // after errors, so this event is the limits reply in every case.
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setWrapperBonificoLimits(wrapperBonificoLimits);
        checkData();
    }

    // SERVICE CURRENCYEXCHANGE
    @DebugLog
    public void onEvent(final ResponseCurrencyExchange currencyExchange) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCurrencyExchange(currencyExchange);
        checkData();
    }

    // SERVICE CURRENCYEXCHANGE
    @DebugLog
    public void onEvent(final ErrorCurrencyExchange error) {
        // On error the exchange field stays null in the posted wrapper.
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    private void checkData() {
        if (NUMBER_OF_PARALLEL_SERVICE.compareAndSet(0, -1)) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }
}
