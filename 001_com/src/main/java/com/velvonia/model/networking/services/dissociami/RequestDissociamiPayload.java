package com.velvonia.model.networking.services.dissociami;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of dissociami.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDissociamiPayload {

}
