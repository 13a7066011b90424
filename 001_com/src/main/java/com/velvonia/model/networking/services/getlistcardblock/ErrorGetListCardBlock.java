/*
 * Error event for the card-block list call, built on ErrorNetwork and read from JSON with unknown
 * fields skipped; the service posts it on the event bus when the call fails.
 */
package com.velvonia.model.networking.services.getlistcardblock;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetListCardBlock extends ErrorNetwork {
    public ErrorGetListCardBlock() {
        super();
    }

    /**
     * The message-only form uses the GENERIC status inherited from ErrorNetwork.
     */
    public ErrorGetListCardBlock (String message){
        super(GENERIC, message);
    }

    public ErrorGetListCardBlock (int status, String message) {
        super(status, message);
    }

}
