/*
 * Error event type for the cartaCreditoVariazioneTemporaneaService call. It is built from a label
 * with the GENERIC code or from an explicit code and message, and Jackson uses the empty
 * constructor.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCartaCreditoVariazioneTemporaneaService extends ErrorNetwork {

    public ErrorCartaCreditoVariazioneTemporaneaService() {
    }

    public ErrorCartaCreditoVariazioneTemporaneaService(final String label) {
        super(ErrorNetwork.GENERIC, label);
    }

    public ErrorCartaCreditoVariazioneTemporaneaService(final int errorCode, final String errorString) {
        super(errorCode, errorString);
    }

}
