/*
 * Carries a failure from the profile-list call as an ErrorNetwork with a type code and message,
 * defaulting the type to GENERIC.
 */
package com.velvonia.model.networking.services.listprofiles;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorListProfile extends ErrorNetwork {

    public ErrorListProfile() { }

    public ErrorListProfile(int type, String message) {
        super(type, message);
    }

    public ErrorListProfile(String message) {
        super(GENERIC, message);
    }
}
