/*
 * Error event for the geo-control confirmation call, holding a status code and message through
 * ErrorNetwork. Jackson ignores unknown JSON fields when it builds this object, and the
 * one-argument form uses the GENERIC code.
 */
package com.velvonia.model.networking.services.confermageocontrol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorConfermaGeoControl extends ErrorNetwork {

    public ErrorConfermaGeoControl() {
    }

    public ErrorConfermaGeoControl(String message) {
        super(GENERIC, message);
    }

    public ErrorConfermaGeoControl(int code, String message) {
        super(code, message);
    }

}
