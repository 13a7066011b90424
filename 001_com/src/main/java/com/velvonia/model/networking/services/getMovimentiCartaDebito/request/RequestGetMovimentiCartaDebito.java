package com.velvonia.model.networking.services.getMovimentiCartaDebito.request;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of getMovimentiCartaDebito, the movements of a debit card.
 */
public class RequestGetMovimentiCartaDebito extends AbstractCommonPayloadRequest<RequestGetMovimentiCartaDebitoPayload> {
}
