/*
 * Error event posted by both chat attachment download services; the one-argument constructor pairs
 * the detail with the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.downloadallegatochat;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDownloadAllegatoChat extends ErrorNetwork {

    public ErrorDownloadAllegatoChat() {
    }

    public ErrorDownloadAllegatoChat(String detail) {
        super(GENERIC, detail);
    }

    public ErrorDownloadAllegatoChat(int codeHttp, String detail) {
        super(codeHttp, detail);
    }
}
