package com.velvonia.model.networking.services.checktouch;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of checktouch.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckTouchPayload {

}
