/*
 * Error type for the elencoChatPerUser data, a thin subclass of ErrorNetwork whose three
 * constructors forward to the matching parent constructor and add no state.
 */
package com.velvonia.model.networking.services.elencochatperuser;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorElencoChatPerUser extends ErrorNetwork {


    public ErrorElencoChatPerUser() {
        super();
    }

    public ErrorElencoChatPerUser(String message) {
        // The message-only form takes ErrorNetwork's GENERIC id.
        super(GENERIC, message);
    }

    public ErrorElencoChatPerUser(int idError, String message) {
        super(idError, message);
    }

}
