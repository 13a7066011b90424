package com.velvonia.model.networking.services.getMovimentiCarta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Basic class for communication error of <i>GetMovimentiCarta</i> service.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetMovimentiCarta extends ErrorNetwork {


    /**
     * Constructor.
     */
    public ErrorGetMovimentiCarta() {
        // Leaves code and message to the ErrorNetwork no-argument constructor.
        super();
    }


    /**
     * Constructor.
     *
     * @param message The error message string
     */
    public ErrorGetMovimentiCarta(String message) {
        // Without an explicit code, the error carries the GENERIC code inherited from
        // ErrorNetwork.
        super(GENERIC, message);
    }


    /**
     * Constructor.
     *
     * @param code The error code
     * @param message The error message string
     */
    public ErrorGetMovimentiCarta(int code, String message) {
        // The service's onError also uses this, passing the raw code, which may be zero or
        // negative.
        super(code, message);
    }

}
