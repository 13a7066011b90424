/*
 * Network error type for the F24 semplificato payment simulation; each constructor hands its
 * values straight to ErrorNetwork.
 */
package com.velvonia.model.networking.services.f24.f24semplificatopaymentsimulation;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorF24SemplificatoPaymentSimulation extends ErrorNetwork{

    public ErrorF24SemplificatoPaymentSimulation(){
        super();
    }

    public ErrorF24SemplificatoPaymentSimulation(int error, String message){
        super(error, message);
    }

    /**
     * A message given alone is tagged with the GENERIC error code.
     */
    public ErrorF24SemplificatoPaymentSimulation(String message){
        super(GENERIC, message);
    }
}
