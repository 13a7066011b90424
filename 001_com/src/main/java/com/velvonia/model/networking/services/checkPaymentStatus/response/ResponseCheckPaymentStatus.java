package com.velvonia.model.networking.services.checkPaymentStatus.response;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of verificaStatoPagamento.
 */
public class ResponseCheckPaymentStatus extends AbstractCommonPayloadResponse<ResponseCheckPaymentStatusPayload> {
}
