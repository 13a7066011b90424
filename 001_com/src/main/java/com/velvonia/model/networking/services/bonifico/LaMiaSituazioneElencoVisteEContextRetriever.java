package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.elencoViste.ErrorElencoViste;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoViste;
import com.velvonia.model.session.SessionDataManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Raccoglie le risposte di getElencoViste e getContext e le invia entrambe in un unico wrapper in
 * modo da fare una volta sola il lavoro di parsing nel consumer.
 * 
 */
public class LaMiaSituazioneElencoVisteEContextRetriever {

    /**
     * Replies still awaited: 2 when getContext must run too, 1 when the session already holds a
     * context payload. The wrapper is posted when this reaches 0.
     */
    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    private final EventBus mBusNetwork;
    private final Runnable getElencoVisteRunnable;
    private final Runnable getContextRunnable;
    private final WrapperLaMiaSituazioneElencoEContext mWrapper;
    private boolean makeBothCalls = true;

    public LaMiaSituazioneElencoVisteEContextRetriever(final EventBus bus,
            final Runnable getElencoViste, final Runnable getContext) {
        mBusNetwork = bus;
        // Registering here, before executeCalls, means replies delivered while the runnables run
        // are not lost.
        mBusNetwork.register(this);

        getElencoVisteRunnable = getElencoViste;
        getContextRunnable = getContext;

        mWrapper = new WrapperLaMiaSituazioneElencoEContext();
        if (SessionDataManager.getInstance().getContextPayload() == null) {
            // Bisogna fare entrambe le chiamate
            makeBothCalls = true;
            NUMBER_OF_PARALLEL_SERVICE.set(2);
        } else {
            // Mi basta solo getElencoViste, ma comunque dovro' simulare la risposta
            // anche di getContext rappresentata dal contextPayload
            makeBothCalls = false;
            NUMBER_OF_PARALLEL_SERVICE.set(1);
        }
    }

    /**
     * Metodo che fa partire le chiamat al servizio. Se non e' gia' stato ritornato il Context
     * mandiamo entrambe le chiamate, altrimenti solo quella al servizio getElencoViste.
     */
    public void executeCalls() {
        if (makeBothCalls) {
            getElencoVisteRunnable.run();
            getContextRunnable.run();
        } else {
            // Simulo la risposta di getContext e lancio il servizio getElencoViste
            ContextPojo context = new ContextPojo();
            context.setPayload(SessionDataManager.getInstance().getContextPayload());
            mWrapper.setContextPojo(context);
            getElencoVisteRunnable.run();
        }
    }

    public void onEvent(final ResponseElencoViste elencoViste) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setResponseElencoViste(elencoViste);
        checkData();
    }

    public void onEvent(final ContextPojo context) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        // Only a non-null payload is saved, so a later instance can skip getContext. A null
        // context still counts as the reply and goes into the wrapper as is.
        if (context != null && context.getPayload() != null) {
            SessionDataManager.getInstance().setContextPayload(context.getPayload());
        }
        mWrapper.setContextPojo(context);
        checkData();
    }

    public void onEvent(final ErrorElencoViste errorElencoViste) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setErrorElencoViste(errorElencoViste);
        checkData();
    }

    public void onEvent(final ErrorGetContext errorGetContext) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setErrorGetContext(errorGetContext);
        checkData();
    }

    private void checkData() {
        if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            // Unregister before posting so replies of these types that arrive later no longer
            // touch the counter.
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }

}
