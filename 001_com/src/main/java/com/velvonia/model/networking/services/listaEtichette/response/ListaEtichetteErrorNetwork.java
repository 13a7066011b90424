package com.velvonia.model.networking.services.listaEtichette.response;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ListaEtichetteErrorNetwork extends ErrorNetwork {
    public ListaEtichetteErrorNetwork() {}
    public ListaEtichetteErrorNetwork(String message) { super(ErrorNetwork.GENERIC, message); }
    public ListaEtichetteErrorNetwork(int code, String message) { super(code, message); }
}
