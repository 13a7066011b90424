package com.velvonia.model.networking.services.fastotp;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorFastOtp extends ErrorNetwork {
    public ErrorFastOtp() {}
    public ErrorFastOtp(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorFastOtp(int code, String message) { super(code, message); }
}
