package com.velvonia.model;

import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.elencoViste.ServiceElencoViste;

class ElencoVisteRequestTask implements Runnable {
    Repository repository;
    String request;

    @Override
    public void run() {
        // Each run builds a new service from the repository's event bus and the shared client,
        // then sends the request.
        new ServiceElencoViste(repository.eventBus, NetworkConfigurator.getInstance().getClient()).requesElencoViste(request);
    }
}
