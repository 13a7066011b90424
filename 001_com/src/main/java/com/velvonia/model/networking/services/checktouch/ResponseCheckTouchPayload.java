package com.velvonia.model.networking.services.checktouch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of the checktouch answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCheckTouchPayload {

}
