/*
 * Subtype of ErrorNetwork that adds no state. FileDownloaderService passes it as the error type
 * for download callbacks.
 */
package com.velvonia.model.networking.services;

public class ErrorNetworkFileDM extends ErrorNetwork {


    public ErrorNetworkFileDM() {
        super();
    }

    public ErrorNetworkFileDM(int code, String error) {
        super(code, error);
    }

    public ErrorNetworkFileDM(String error) {
        super(error);
    }
}
