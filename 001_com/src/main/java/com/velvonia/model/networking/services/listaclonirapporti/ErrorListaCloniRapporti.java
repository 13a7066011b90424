package com.velvonia.model.networking.services.listaclonirapporti;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorListaCloniRapporti extends ErrorNetwork {
    public ErrorListaCloniRapporti() {}
    public ErrorListaCloniRapporti(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorListaCloniRapporti(int code, String message) { super(code, message); }
}
