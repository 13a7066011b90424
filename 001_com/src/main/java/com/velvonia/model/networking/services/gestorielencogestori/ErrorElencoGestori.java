/*
 * Error type for this service group that adds no fields of its own and passes status code and
 * description up to ErrorNetwork. Unknown JSON keys are ignored when Jackson reads it.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorElencoGestori extends ErrorNetwork {

    public ErrorElencoGestori() {
    }

    public ErrorElencoGestori(String description) {
        super(GENERIC, description);
    }

    public ErrorElencoGestori(int statusCode, String description) {
        super(statusCode, description);
    }
}
