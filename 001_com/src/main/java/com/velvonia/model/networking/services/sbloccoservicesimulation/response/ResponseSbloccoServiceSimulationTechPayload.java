package com.velvonia.model.networking.services.sbloccoservicesimulation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Technical payload of the unblock simulation (its OTP/OTS data). The prelogin card screens read
 * none of it, so it keeps no field; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSbloccoServiceSimulationTechPayload {

}
