package com.velvonia.model.networking.services.checkots;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of checkots.
 */
public class ResponseCheckOts extends AbstractCommonPayloadResponse<ResponseCheckOtsPayload> {
}
