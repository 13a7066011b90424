package com.velvonia.model.networking.services.getContiAbilitatiCardless;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorGetContiAbilitatiCardless extends ErrorNetwork {
    public ErrorGetContiAbilitatiCardless() {}
    public ErrorGetContiAbilitatiCardless(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorGetContiAbilitatiCardless(int code, String message) { super(code, message); }
}
