package com.velvonia.model.networking.services.sbloccoservicesimulation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Technical payload of the unblock simulation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSbloccoServiceSimulationTechPayload {

}
