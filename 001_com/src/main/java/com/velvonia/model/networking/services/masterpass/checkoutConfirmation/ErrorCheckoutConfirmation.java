/*
 * Error event for the checkout confirmation call: Jackson can build it from an error body while
 * ignoring unknown properties, and the type-and-message constructor carries an HTTP status.
 */
package com.velvonia.model.networking.services.masterpass.checkoutConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCheckoutConfirmation extends ErrorNetwork {

    public ErrorCheckoutConfirmation() {
        // jackson
    }

    public ErrorCheckoutConfirmation(String message) {
        super(GENERIC, message);
    }

    public ErrorCheckoutConfirmation(final int type, final String message) {
        super(type, message);
    }

}
