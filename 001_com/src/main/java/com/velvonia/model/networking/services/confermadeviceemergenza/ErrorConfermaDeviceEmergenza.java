package com.velvonia.model.networking.services.confermadeviceemergenza;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorConfermaDeviceEmergenza extends ErrorNetwork {
    public ErrorConfermaDeviceEmergenza() {}
    public ErrorConfermaDeviceEmergenza(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorConfermaDeviceEmergenza(int code, String message) { super(code, message); }
}
