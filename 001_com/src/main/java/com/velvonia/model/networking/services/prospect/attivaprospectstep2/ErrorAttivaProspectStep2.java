/*
 * Error type for the step-2 call. Jackson ignores unknown JSON fields when reading it and can
 * build it through the no-argument constructor. The message-only constructor fills in
 * ErrorNetwork.GENERIC as the code.
 */
package com.velvonia.model.networking.services.prospect.attivaprospectstep2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorAttivaProspectStep2 extends ErrorNetwork {
    public ErrorAttivaProspectStep2() {
        super();
    }

    public ErrorAttivaProspectStep2(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorAttivaProspectStep2(int errorCode, String message) {
        super(errorCode, message);
    }
}
