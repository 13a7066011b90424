/*
 * Gathers the account balance reply and a saldi reply into one WrapperAccountSaldi and posts it on
 * the EventBus once both are in. The saldi side accepts a real ResponseGetSaldi, a
 * ResponseFakeSaldi turned into a ResponseGetSaldi, or an ErrorGetSaldi, and only the first of
 * these counts. Two flags, one per service, make each service lower the pending count of 2 exactly
 * once, so a second reply for the same service changes neither the count nor the wrapper.
 * checkData unregisters and posts when the count reaches zero.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class che raccoglie le risposte delle chiamate getAccountBalance e getSaldi
 */
public class ServiceAccountSaldiRetriever {

    private static final String TAG = ServiceAccountSaldiRetriever.class.getSimpleName();

    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    private final EventBus mBusNetwork;

    // la classe wrapper utilizzata per inviare il risultato
    private final WrapperAccountSaldi mWrapper;
    /**
     * Set by the first success or error for the balance service; any later balance event is
     * ignored.
     */
    private boolean mIsAccountBalanceReceived = false;
    /**
     * Shared by real saldi, fake saldi and saldi error, so whichever of them arrives first is the
     * one kept.
     */
    private boolean mIsGetSaldiReceived = false;

    public ServiceAccountSaldiRetriever(final EventBus bus) {
        LogUtils.logInfo(TAG, "ServiceAccountSaldiRetriever(EventBus bus) - REGISTERING BUS!");
        mBusNetwork = bus;
        mBusNetwork.register(this);

        mWrapper = new WrapperAccountSaldi();

        NUMBER_OF_PARALLEL_SERVICE.set(2);
    }

    // GETACCOUNNTBALANCE
    @DebugLog
    public void onEvent(final ResponseGetAccountBalance accountBalance) {
        LogUtils.logInfo(TAG, "onEvent(ResponseGetAccountBalance balance)");
        if (!mIsAccountBalanceReceived) {
            mIsAccountBalanceReceived = true;
            NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
            mWrapper.setAccountBalance(accountBalance);
            checkData();
        }
    }

    /**
     * Event ricevuto che gestisce i Saldi
     */
    @DebugLog
    public void onEvent(final ResponseGetSaldi getsaldi) {
        LogUtils.logInfo(TAG, "onEvent(ResponseGetSaldi saldi)");
        if (!mIsGetSaldiReceived) {
            mIsGetSaldiReceived = true;
            NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
            mWrapper.setGetSaldi(getsaldi);
            checkData();
        }
    }

    /**
     * Event ricevuto con i saldi fittizi: simulo una risposta di GetSaldi
     */
    @DebugLog
    public void onEvent(final ResponseFakeSaldi fakesaldi) {
        LogUtils.logInfo(TAG, "onEvent(ResponseGetSaldi saldi)");
        if (!mIsGetSaldiReceived) {
            // A new response is built so the consumer reads fake saldi through the same
            // ResponseGetSaldi type as real ones; with a null event it is stored with no payload
            // set.
            final ResponseGetSaldi getsaldi = new ResponseGetSaldi();

            mIsGetSaldiReceived = true;
            NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
            if (fakesaldi != null) {
                getsaldi.setPayload(fakesaldi.getPayload());
            }
            mWrapper.setGetSaldi(getsaldi);
            checkData();
        }
    }

    // GETACCOUNTBALANCE
    public void onEvent(ErrorGetAccountBalance error) {
        LogUtils.logInfo(TAG, "onEvent(ErrorGetAccountBalance error)");
        // The flag is set even on error, so a later balance success is neither counted nor stored.
        if (!mIsAccountBalanceReceived) {
            mIsAccountBalanceReceived = true;
            NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
            checkData();
        }
    }

    // GETSALDI
    @DebugLog
    public void onEvent(final ErrorGetSaldi errorGetSaldi) {
        LogUtils.logInfo(TAG, " onEvent(ErrorGetSaldi error)");
        if (!mIsGetSaldiReceived) {
            mIsGetSaldiReceived = true;
            NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
            checkData();
        }
    }

    private void checkData() {
        LogUtils.logInfo(TAG, " checkData()");
        // Example: balance arrives (2 → 1), then fake saldi (1 → 0) and the wrapper is posted; a
        // real saldi reply after that is ignored by the flag.
        if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            LogUtils.logInfo(TAG,
                    " checkData() - NUMBER_OF_PARALLEL_SERVICE is 0! - Posting wrapped response on BusNetwork");
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }
}
