package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the ATM withdrawal execution.
 */
public class ResponseConfermaOperazioneATMExecution extends AbstractCommonPayloadResponse<ResponseConfermaOperazioneATMExecutionPayload> {
}
