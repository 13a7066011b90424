package com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * The no-argument constructor lets Jackson build this error when it maps an error body; unknown
 * keys in that body are ignored instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorAttivazioneJiffySimulation extends ErrorNetwork {
    public ErrorAttivazioneJiffySimulation() {
    }

   /**
     * Costruttore dell'errore
     *
     * @param message
     *          eventuale messaggio di errore
     */
    public ErrorAttivazioneJiffySimulation(String message){
        // GENERIC comes from ErrorNetwork and is used when the caller has no specific code.
        super(GENERIC, message);
    }

    /**
     * Costruttore dell'errore
     *
     * @param errCode
     *          codice di errore
     * @param message
     *          eventuale messaggio di errore
     */
    public ErrorAttivazioneJiffySimulation(int errCode, String message){
        super(errCode, message);
    }
}
