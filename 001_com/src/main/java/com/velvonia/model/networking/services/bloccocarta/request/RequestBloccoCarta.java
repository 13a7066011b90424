package com.velvonia.model.networking.services.bloccocarta.request;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of bloccoCarta, the confirmation of a card block after its simulation.
 */
public class RequestBloccoCarta extends AbstractCommonPayloadRequest<RequestBloccoCartaPayload> {
}
