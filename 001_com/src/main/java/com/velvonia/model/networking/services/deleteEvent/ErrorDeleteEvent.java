package com.velvonia.model.networking.services.deleteEvent;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorDeleteEvent extends ErrorNetwork {
    public ErrorDeleteEvent() {}
    public ErrorDeleteEvent(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorDeleteEvent(int code, String message) { super(code, message); }
}
