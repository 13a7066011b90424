/*
 * Error object posted on the bus for insert-profile failures; the message-only constructor sets
 * the status code to ErrorNetwork.GENERIC.
 */
package com.velvonia.model.networking.services.insertprofile;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorRequestProfile extends ErrorNetwork {
    public ErrorRequestProfile() {
    }

    public ErrorRequestProfile(int statusCode, String statusMessage) {
        super(statusCode, statusMessage);
    }

    public ErrorRequestProfile(String statusMessage) {
        super(ErrorNetwork.GENERIC, statusMessage);
    }
}
