package com.velvonia.model.networking.services.checkpin;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of checkpin.
 */
public class ResponseCheckPin extends AbstractCommonPayloadResponse<ResponseCheckPinPayload> {
}
