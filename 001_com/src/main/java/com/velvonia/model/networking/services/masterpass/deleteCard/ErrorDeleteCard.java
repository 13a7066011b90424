/*
 * Error event for the card deletion call, carrying a status code and a detail text to the
 * ErrorNetwork base.
 */
package com.velvonia.model.networking.services.masterpass.deleteCard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Unknown JSON fields are skipped when Jackson reads this error, rather than failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDeleteCard extends ErrorNetwork {

    public ErrorDeleteCard() {
    }

    public ErrorDeleteCard(String detail) {
        super(GENERIC, detail);
    }

    public ErrorDeleteCard(int statusCode, String detail) {
        super(statusCode, detail);
    }
}
