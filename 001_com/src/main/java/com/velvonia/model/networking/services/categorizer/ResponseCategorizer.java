package com.velvonia.model.networking.services.categorizer;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the categorizer search; the service posts its payload.
 */
public class ResponseCategorizer extends AbstractCommonPayloadResponse<ResponseCategorizerPayload> {
}
