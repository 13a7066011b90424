package com.velvonia.model.networking.services.certifyContactExecution;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of certificaContatto, the execution of a contact certification; its arrival lets the
 * address book refresh the contact.
 */
public class ResponseCertificaExecNetwork extends AbstractCommonPayloadResponse<ResponseCerificaExecPayload> {
}
