/*
 * Error event that ServiceCartaDebitoVariazioneTemporanea posts to its bus. Jackson can build it
 * through the no-argument constructor and skips unknown JSON fields; code passes a status and
 * message, or only a message with GENERIC.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCartaDebitoVariazioneTemporaneaService extends ErrorNetwork {

    public ErrorCartaDebitoVariazioneTemporaneaService() {
        super();
    }

    public ErrorCartaDebitoVariazioneTemporaneaService(String message) {
        super(GENERIC, message);
    }

    public ErrorCartaDebitoVariazioneTemporaneaService(int status, String message) {
        super(status, message);
    }
}
