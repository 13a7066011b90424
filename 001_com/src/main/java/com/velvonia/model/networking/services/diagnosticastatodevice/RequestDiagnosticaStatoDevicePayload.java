package com.velvonia.model.networking.services.diagnosticastatodevice;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of diagnosticastatodevice. Nothing builds one yet, so it holds no field and a request
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDiagnosticaStatoDevicePayload {

}
