/*
 * Gives the agenda event list calls their own error type on top of ErrorNetwork, so bus
 * subscribers can tell these failures apart by class.
 */
package com.velvonia.model.networking.services.agendaeventlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetEventList extends ErrorNetwork {

    public ErrorGetEventList() {
        super();
    }

    /**
     * With only a message, the code is set to ErrorNetwork.GENERIC.
     */
    public ErrorGetEventList(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorGetEventList(int errorCode, String message) {
        super(errorCode, message);
    }
}
