/*
 * Error type for the verify-user-profile-information call; it adds no fields to ErrorNetwork, and
 * the message-only constructor sets the code to GENERIC.
 */
package com.velvonia.model.networking.services.verifyuserprofileinformation;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorVerifyUserProfileInformation extends ErrorNetwork {


    public ErrorVerifyUserProfileInformation() {
    }

    public ErrorVerifyUserProfileInformation(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ErrorVerifyUserProfileInformation(String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
