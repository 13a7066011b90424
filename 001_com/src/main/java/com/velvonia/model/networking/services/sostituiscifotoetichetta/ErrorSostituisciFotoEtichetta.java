/*
 * Error event for the sostituisciFotoEtichetta call: Jackson fills it from an error reply,
 * skipping unknown fields, and the service builds it from a code and message when the call fails.
 */
package com.velvonia.model.networking.services.sostituiscifotoetichetta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorSostituisciFotoEtichetta extends ErrorNetwork {

    public ErrorSostituisciFotoEtichetta() {
        super();
    }

    public ErrorSostituisciFotoEtichetta(
            String logicMessage
    ) {
        super(GENERIC, logicMessage);
    }

    public ErrorSostituisciFotoEtichetta(
            int statusResponse,
            String logicMessage
    ) {
        super(statusResponse, logicMessage);
    }

}
