/*
 * Thread body for a softsync; run executes the prepared request and ignores the provider argument.
 */
package com.quateren.aotp.lib.network;

final class SyncRequestRunner implements Runnable {
    
    private ServerRequest request = null;

    SyncRequestRunner(CommunicationProvider api,ServerRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        request.execute();
    }
}
