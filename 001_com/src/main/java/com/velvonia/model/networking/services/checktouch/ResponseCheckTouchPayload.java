package com.velvonia.model.networking.services.checktouch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of the checktouch answer. No caller reads a field of it; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCheckTouchPayload {

}
