package com.velvonia.model.networking.services.modificaimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of modificaimpostazionidevice.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestModificaImpostazioniDevicePayload {

}
