package com.velvonia.model.networking.services.getRevocableList;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getRevocableList.
 */
public class ResponseGetRevocableListNetwork extends AbstractCommonPayloadResponse<ResponseGetRevocableListPayload> {
}
