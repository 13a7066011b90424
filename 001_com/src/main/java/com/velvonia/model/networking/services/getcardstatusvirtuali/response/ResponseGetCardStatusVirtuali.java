package com.velvonia.model.networking.services.getcardstatusvirtuali.response;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getCardStatus.
 */
public class ResponseGetCardStatusVirtuali extends AbstractCommonPayloadResponse<ResponseGetCardStatusVirtualiPayload> {
}
