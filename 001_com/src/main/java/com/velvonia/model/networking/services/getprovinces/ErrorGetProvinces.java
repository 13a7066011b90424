package com.velvonia.model.networking.services.getprovinces;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorGetProvinces extends ErrorNetwork {
    public ErrorGetProvinces() {}
    public ErrorGetProvinces(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorGetProvinces(int code, String message) { super(code, message); }
}
