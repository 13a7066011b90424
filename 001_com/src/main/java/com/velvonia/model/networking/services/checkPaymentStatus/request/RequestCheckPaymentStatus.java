package com.velvonia.model.networking.services.checkPaymentStatus.request;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of verificaStatoPagamento, the state of a Jiffy payment.
 */
public class RequestCheckPaymentStatus extends AbstractCommonPayloadRequest<RequestCheckPaymentStatusPayload> {
}
