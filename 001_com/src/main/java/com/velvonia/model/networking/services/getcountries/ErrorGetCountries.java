/*
 * Error event for the countries calls. Each constructor hands a response code and a message to
 * ErrorNetwork, and the message-only form uses the GENERIC code.
 */
package com.velvonia.model.networking.services.getcountries;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetCountries extends ErrorNetwork {

    public ErrorGetCountries(String messageError){
        super(GENERIC, messageError);
    }

    public ErrorGetCountries(int responseCode, String messageError){
        super(responseCode, messageError);
    }
    public ErrorGetCountries(){
        super();
    }

}
