package com.velvonia.model.networking.services.dissociami;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of dissociami. Nothing builds one yet, so it holds no field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDissociamiPayload {

}
