package com.velvonia.model.networking.services.certifyContactExecution;

/**
 * Declares no fields or methods, so its instances carry no response data.
 */
public class ResponseCerificaExecPayload
{
}
