package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the ATM withdrawal simulation.
 */
public class ResponseConfermaOperazioneATMSimulation extends AbstractCommonPayloadResponse<ResponseConfermaOperazioneATMSimulationPayload> {
}
