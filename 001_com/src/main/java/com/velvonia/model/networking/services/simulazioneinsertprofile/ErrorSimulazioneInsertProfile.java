/*
 * Error type for the insert-profile simulation call; its constructors hand a status code and
 * message to ErrorNetwork, using ErrorNetwork.GENERIC when only a message is given.
 */
package com.velvonia.model.networking.services.simulazioneinsertprofile;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorSimulazioneInsertProfile extends ErrorNetwork {


    public ErrorSimulazioneInsertProfile() {
        super();
    }

    public ErrorSimulazioneInsertProfile(int statusCode, String message) {
        super(statusCode, message);
    }

    public ErrorSimulazioneInsertProfile(String message) {
        super(ErrorNetwork.GENERIC, message);
    }
}
