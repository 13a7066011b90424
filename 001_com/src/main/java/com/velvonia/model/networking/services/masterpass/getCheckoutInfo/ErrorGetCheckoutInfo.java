/*
 * Error event for the checkout info call; Jackson ignores unknown JSON fields when reading it.
 */
package com.velvonia.model.networking.services.masterpass.getCheckoutInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetCheckoutInfo extends ErrorNetwork {

    public ErrorGetCheckoutInfo() {
    }

    /**
     * The one-argument form uses the base class's GENERIC status code.
     */
    public ErrorGetCheckoutInfo(String detail) {
        super(GENERIC, detail);
    }

    public ErrorGetCheckoutInfo(int statusCode, String detail) {
        super(statusCode, detail);
    }
}
