package com.velvonia.model.networking.services.diagnosticastatodevice;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of diagnosticastatodevice.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDiagnosticaStatoDevicePayload {

}
