package com.velvonia.model.networking.services.createPESimulation;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorCreatePESimulation extends ErrorNetwork {
    public ErrorCreatePESimulation() {}
    public ErrorCreatePESimulation(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorCreatePESimulation(int code, String message) { super(code, message); }
}
