package com.velvonia.model.networking.services.checktouch;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of checktouch. Nothing builds one yet, so it holds no field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckTouchPayload {

}
