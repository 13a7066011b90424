package com.velvonia.model.networking.services.fakeSaldi;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;

/**
 * Answer of the prelogin balances (getSaldi before login): the same payload as getSaldi, which the
 * balance retriever moves into a ResponseGetSaldi.
 */
public class ResponseFakeSaldi extends AbstractCommonPayloadResponse<ResponseGetSaldiPayload> {
}
