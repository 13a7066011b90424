/*
 * Error event posted by ServiceCartaDebitoVariazioneTemporaneaSimulation. The empty constructor
 * lets Jackson instantiate it while ignoring unknown fields, and the message-only form fills the
 * status with ErrorNetwork's GENERIC constant.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCartaDebitoVariazioneTemporaneaSimulation extends ErrorNetwork {

    public ErrorCartaDebitoVariazioneTemporaneaSimulation() {
        super();
    }

    public ErrorCartaDebitoVariazioneTemporaneaSimulation(String message) {
        super(GENERIC, message);
    }

    public ErrorCartaDebitoVariazioneTemporaneaSimulation(int status, String message) {
        super(status, message);
    }
}
