package com.velvonia.model.networking.services.getDetailTransfer;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the detail of a revocable outgoing transfer.
 */
public class ResponseGetDetailTransferNetwork extends AbstractCommonPayloadResponse<ResponseGetDetailTransferPayload> {
}
