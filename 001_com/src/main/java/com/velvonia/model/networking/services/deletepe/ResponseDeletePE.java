package com.velvonia.model.networking.services.deletepe;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of deletePE; the summary screen reads the outcome from its payload.
 */
public class ResponseDeletePE extends AbstractCommonPayloadResponse<ResponseDeletePEPayload> {
}
