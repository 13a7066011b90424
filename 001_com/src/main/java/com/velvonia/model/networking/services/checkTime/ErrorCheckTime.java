package com.velvonia.model.networking.services.checkTime;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorCheckTime extends ErrorNetwork {
    public ErrorCheckTime() {}
    public ErrorCheckTime(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorCheckTime(int code, String message) { super(code, message); }
}
