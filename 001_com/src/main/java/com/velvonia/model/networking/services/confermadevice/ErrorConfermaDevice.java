package com.velvonia.model.networking.services.confermadevice;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorConfermaDevice extends ErrorNetwork {
    public ErrorConfermaDevice() {}
    public ErrorConfermaDevice(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorConfermaDevice(int code, String message) { super(code, message); }
}
