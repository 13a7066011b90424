/*
 * Error event posted by the virtual-card list service; Jackson skips unknown JSON properties when
 * it deserializes one.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetCardListVirtuali extends ErrorNetwork {

    public ErrorGetCardListVirtuali() {
        super();
    }

    /**
     * An error built from a description alone uses the GENERIC status code.
     */
    public ErrorGetCardListVirtuali(String pDescription) {
        super(GENERIC, pDescription);
    }

    public ErrorGetCardListVirtuali(int pStatusCode, String pDescription) {
        super(pStatusCode, pDescription);
    }

}
