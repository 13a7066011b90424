package com.velvonia.model.networking.services.getcardstatusvirtuali.request;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of cartevirtuali/getCardStatus, the virtual card situation of one physical card.
 */
public class RequestGetCardStatusVirtuali extends AbstractCommonPayloadRequest<RequestGetCardStatusVirtualiPayload> {
}
