package com.velvonia.model.networking.services.getprofile;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Extension of ErrorNetwork. It provides the specialization of such class for the get profile call.
 */
public class ErrorGetProfile extends ErrorNetwork {

    public ErrorGetProfile() {
        super();
    }

    public ErrorGetProfile(int errorCode, String errorDescription) {
        super(errorCode, errorDescription);
    }

    /**
     * With only a description, the error gets the GENERIC code from ErrorNetwork.
     */
    public ErrorGetProfile(String errorDescription) {
        super(GENERIC, errorDescription);
    }

}
