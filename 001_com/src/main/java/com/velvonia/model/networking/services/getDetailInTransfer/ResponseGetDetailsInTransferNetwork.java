package com.velvonia.model.networking.services.getDetailInTransfer;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the detail of an incoming transfer.
 */
public class ResponseGetDetailsInTransferNetwork extends AbstractCommonPayloadResponse<ResponseGetDetailsInTransferPayload> {
}
