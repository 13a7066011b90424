package com.velvonia.model.networking.services.chiamataautenticata;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of chiamataautenticata, which announces the customer's call to the branch; its arrival
 * lets the app start the phone call.
 */
public class ResponseChiamataAutenticata extends AbstractCommonPayloadResponse<ResponseChiamataAutenticataPayload> {
}
