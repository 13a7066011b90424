/*
 * Error object that SegnaAvvisiLettiService posts on the event bus when its call fails; it adds no
 * state to ErrorNetwork, and the one-argument constructor fills in the GENERIC code.
 */
package com.velvonia.model.networking.services.segnaavvisiletti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Unknown JSON fields are skipped rather than making the read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorSegnaAvvisiLetti extends ErrorNetwork {

    public ErrorSegnaAvvisiLetti() {
        super();
    }

    public ErrorSegnaAvvisiLetti(String message) {
        super(GENERIC, message);
    }

    public ErrorSegnaAvvisiLetti(int errorCode, String message) {
        super(errorCode, message);
    }

}
