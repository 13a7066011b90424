/*
 * Waits on the network bus for the simulation outcome. It registers itself when constructed and
 * unregisters on the first success or error event it receives, so each instance relays at most one
 * result. On success it re-posts the response wrapped with the request and account type it was
 * given. On error it only unregisters.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import de.greenrobot.event.EventBus;

public class RiepilogoTransactionSepaSimulation {

    private final EventBus mBusNetwork;

    private RequestTransactionSepaSimulationPayload request;

    private String accountType;

    public RiepilogoTransactionSepaSimulation(final EventBus mBusNetwork, final RequestTransactionSepaSimulationPayload request, final String accountType){
        this.request = request;
        this.accountType = accountType;
        this.mBusNetwork = mBusNetwork;
        this.mBusNetwork.register(this);
    }

    public void onEvent(ResponseTransactionSepaSimulation response) {
        mBusNetwork.unregister(this);
        mBusNetwork.post(new WrappedTransactionSepaSimulation(response, request, accountType));
    }

    public void onEvent(ErrorTransactionSepaSimulation errorNetwork) {
        mBusNetwork.unregister(this);
    }
}
