package com.velvonia.model.networking.services.getDocument;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorGetDocument extends ErrorNetwork {
    public ErrorGetDocument() {}
    public ErrorGetDocument(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorGetDocument(int code, String message) { super(code, message); }
}
