package com.velvonia.model.networking.services.confermadevicemobile;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorConfermaDeviceMobile extends ErrorNetwork {
    public ErrorConfermaDeviceMobile() {}
    public ErrorConfermaDeviceMobile(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorConfermaDeviceMobile(int code, String message) { super(code, message); }
}
