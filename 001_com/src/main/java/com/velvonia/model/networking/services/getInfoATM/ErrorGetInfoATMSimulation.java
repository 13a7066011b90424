package com.velvonia.model.networking.services.getInfoATM;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorGetInfoATMSimulation extends ErrorNetwork {
    public ErrorGetInfoATMSimulation() {}
    public ErrorGetInfoATMSimulation(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorGetInfoATMSimulation(int code, String message) { super(code, message); }
}
