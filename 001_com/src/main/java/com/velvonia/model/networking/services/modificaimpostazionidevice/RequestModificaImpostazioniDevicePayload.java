package com.velvonia.model.networking.services.modificaimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of modificaimpostazionidevice. Nothing builds one yet, so it holds no field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestModificaImpostazioniDevicePayload {

}
