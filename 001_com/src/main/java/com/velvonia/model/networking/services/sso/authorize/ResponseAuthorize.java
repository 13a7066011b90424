package com.velvonia.model.networking.services.sso.authorize;

import android.net.Uri;

/**
 * Outcome of the OAuth authorize request: the 302 status and the Location it redirects to, which
 * carries the authorization code back to the calling app.
 */
public class ResponseAuthorize {

    private int statusCode;
    private Uri uri;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
