/*
 * Error that ServiceAnnullaOperazioneATM posts on its event bus when a call fails; parsing ignores
 * unknown JSON fields, and the details-only constructor uses the GENERIC code.
 */
package com.velvonia.model.networking.services.annullaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorAnnullaOperazioneATM extends ErrorNetwork {

    public ErrorAnnullaOperazioneATM(String details) {
        super(GENERIC, details);
    }

    public ErrorAnnullaOperazioneATM(int exitCode, String details) {
        super(exitCode, details);
    }
}
