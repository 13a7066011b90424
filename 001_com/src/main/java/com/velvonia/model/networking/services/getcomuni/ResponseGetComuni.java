package com.velvonia.model.networking.services.getcomuni;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getComuni, the towns of a province.
 */
public class ResponseGetComuni extends AbstractCommonPayloadResponse<ResponseGetComuniPayload> {
}
