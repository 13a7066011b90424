/*
 * Error type for the profile-check network call; each of its three constructors passes straight to
 * ErrorNetwork, and the message-only form supplies GENERIC as the code.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckJiffyProfile extends ErrorNetwork {
    public ErrorCheckJiffyProfile() {
        super();
    }
    public ErrorCheckJiffyProfile(int code, String message) {
        super(code, message);
    }
    public ErrorCheckJiffyProfile(String message) {
        super(GENERIC, message);
    }
}
