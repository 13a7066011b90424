package com.velvonia.model.networking.services.checkForFroud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of checkForFroud. No caller reads a field of it; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCheckForFroudPayload {

}
