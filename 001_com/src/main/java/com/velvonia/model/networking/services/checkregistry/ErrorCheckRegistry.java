/*
 * Error type for this service's calls that passes a code and description to ErrorNetwork, using
 * its GENERIC code when only a description is given.
 */
package com.velvonia.model.networking.services.checkregistry;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckRegistry extends ErrorNetwork {

    public ErrorCheckRegistry() {}

    public ErrorCheckRegistry(String errorDescription) {
        super(GENERIC, errorDescription);
    }

    public ErrorCheckRegistry(int code, String errorDescription) {
        super(code, errorDescription);
    }

}
