package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of confermaOperazioneATMExecution, which gives the ATM the go-ahead for the simulated
 * withdrawal.
 */
public class RequestConfermaOperazioneATMExecution extends AbstractCommonPayloadRequest<RequestConfermaOperazioneATMExecutionPayload> {
}
