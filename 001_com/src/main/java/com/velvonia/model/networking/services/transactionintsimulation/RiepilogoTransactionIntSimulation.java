package com.velvonia.model.networking.services.transactionintsimulation;

import de.greenrobot.event.EventBus;

/**
 * Recupero il risultato della simulazione
 * e lo ripubblico in un wrapper insieme alla richiesta
 * e al tipo di conto.
 */
public class RiepilogoTransactionIntSimulation {

    private final EventBus mBusNetwork;
    private RequestTransactionIntSimulationPayload request;
    private String accountType;

    public RiepilogoTransactionIntSimulation(EventBus bus, RequestTransactionIntSimulationPayload request, String accountType){
        // request and accountType are set before the bus call below, so they are already in place
        // when onEvent runs.
        this.request = request;
        this.accountType = accountType;
        this.mBusNetwork = bus;
        mBusNetwork.register(this);
    }

    public void onEvent(ResponseTransactionIntSimulation response){
        // d(this) is called before anything else. A new WrappedTransactionIntSimulation, combining
        // the response with the original request and accountType, is then passed to e.
        mBusNetwork.unregister(this);
        mBusNetwork.post(new WrappedTransactionIntSimulation(response, request, accountType));
    }

    /**
     * On error, only d(this) is called and nothing is passed to e.
     */
    public void onEvent(ErrorTransactionIntSimulation error){
        mBusNetwork.unregister(this);
    }
}
