package com.velvonia.model.networking.services.getprovinces;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getProvinces.
 */
public class ResponseGetProvinces extends AbstractCommonPayloadResponse<ResponseGetProvincesPayload> {
}
