package com.velvonia.model.networking.services.getMovimentiCarta.request;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of getMovimentiCarta, the movements of a credit or prepaid card.
 */
public class RequestGetMovimentiCarta extends AbstractCommonPayloadRequest<RequestGetMovimentiCartaPayload> {
}
