package com.velvonia.model.networking.services.bloccocarta.request;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of bloccoCartaSimulation: the card to block and how it is to be replaced.
 */
public class RequestBloccoCartaSimulation extends AbstractCommonPayloadRequest<RequestBloccoCartaSimulationPayload> {
}
