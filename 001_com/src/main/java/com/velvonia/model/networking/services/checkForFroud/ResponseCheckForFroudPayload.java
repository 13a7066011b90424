package com.velvonia.model.networking.services.checkForFroud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of checkForFroud.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCheckForFroudPayload {

}
