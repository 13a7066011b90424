package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of confermaOperazioneATMSimulation, the simulation of a cardless withdrawal at the ATM.
 */
public class RequestConfermaOperazioneATMSimulation extends AbstractCommonPayloadRequest<RequestConfermaOperazioneATMSimulationPayload> {
}
