package com.velvonia.model.networking.services.enroll;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorEnroll extends ErrorNetwork {
    public ErrorEnroll() {}
    public ErrorEnroll(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorEnroll(int code, String message) { super(code, message); }
}
