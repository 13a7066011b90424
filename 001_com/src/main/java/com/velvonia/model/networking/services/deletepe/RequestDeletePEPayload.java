package com.velvonia.model.networking.services.deletepe;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of deletePE. The caller sends it without fields: the server identifies the withdrawal to
 * cancel from the session, so the body is {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDeletePEPayload {
}
