/*
 * Network error posted on the bus for the SSO authorize call. The one-argument constructor uses
 * ErrorNetwork.GENERIC as the code, and the two-argument one takes the code explicitly. It is also
 * the target class when 403 bodies are parsed from JSON.
 */
package com.velvonia.model.networking.services.sso.authorize;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorSsoAuthorize extends ErrorNetwork {

    public ErrorSsoAuthorize() {

    }

    public ErrorSsoAuthorize(String message) {

        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorSsoAuthorize(int code, String message) {

        super(code, message);
    }
}
