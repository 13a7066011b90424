package com.net.http.client.core;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.net.http.sync.SyncHttpCall;
import com.app.net.http.sync.request.HttpRequest;
import com.app.net.http.sync.response.HttpResponse;
import com.app.net.http.sync.util.ResponseParser;

/**
 * Stand-in for the HTTP client library's AsyncHttpCall (com.net.http.client.core, served by no
 * registry): the asynchronous sibling of the project's own {@link SyncHttpCall}. {@link #execute}
 * returns at once; a worker thread runs the request through a SyncHttpCall with the same parser and
 * settings, then sends the handler a message whose data holds the {@link HttpResponse} under
 * "response" (errors included, as SyncHttpCall reports them).
 */
public final class AsyncHttpCall {

    private final Handler handler;
    private final SyncHttpCall call;

    public AsyncHttpCall(Handler handler, ResponseParser parser, ConnectivityManager connectivityManager) {
        this.handler = handler;
        this.call = new SyncHttpCall(parser, connectivityManager);
    }

    public void enablePost() {
        call.enablePost();
    }

    public void enableDebug() {
        call.enableDebug();
    }

    /** Sends {@code requests[0]} on a worker thread; the answer goes to the handler. */
    public void execute(final HttpRequest... requests) {
        new Thread("AsyncHttpCall") {
            @Override
            public void run() {
                HttpResponse response = call.execute(requests);
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putSerializable("response", response);
                message.setData(data);
                handler.sendMessage(message);
            }
        }.start();
    }
}
