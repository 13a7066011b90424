/*
 * Error event for the profile-details request, posted on the bus so subscribers can tell it apart
 * from other ErrorNetwork types.
 */
package com.velvonia.model.networking.services.getdettaglioanagrafica;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettaglioAnagrafica
    extends ErrorNetwork {

    public ErrorGetDettaglioAnagrafica() {
        super();
    }

    public ErrorGetDettaglioAnagrafica(int code, String message) {
        super(code, message);
    }

    /**
     * An error built from a message alone gets the GENERIC code.
     */
    public ErrorGetDettaglioAnagrafica(String message){
        super(ErrorNetwork.GENERIC, message);
    }

}
