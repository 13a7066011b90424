/*
 * Network error type for the contact package; Jackson skips unknown JSON keys when building it,
 * and the one-argument form uses the GENERIC type.
 */
package com.velvonia.model.networking.services.aggiungiContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorImportMassivo extends ErrorNetwork {
    public ErrorImportMassivo(){
        super();
    }

    public ErrorImportMassivo(String message) {
        super(GENERIC, message);
    }

    public ErrorImportMassivo(int errorType, String message) {
        super(errorType, message);
    }


}
