package com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error class che permette di mappare i dati letti dal JSON
 * di errore della conferma attivazione Jiffy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorAttivazioneJiffyConfirmation extends ErrorNetwork {

    /**
     * Jackson needs this no-argument constructor to build the error from JSON.
     */
    public ErrorAttivazioneJiffyConfirmation() {
        super();
    }

    /**
     * The code is ErrorNetwork's GENERIC.
     */
    public ErrorAttivazioneJiffyConfirmation(String message) {
        super(GENERIC,message);
    }


    public ErrorAttivazioneJiffyConfirmation(int code, String message) {
        super(code,message);
    }


}
