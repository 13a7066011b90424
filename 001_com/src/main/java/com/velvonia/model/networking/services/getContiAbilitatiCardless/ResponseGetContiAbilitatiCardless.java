package com.velvonia.model.networking.services.getContiAbilitatiCardless;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getContiAbilitati, the accounts enabled to the cardless withdrawal.
 */
public class ResponseGetContiAbilitatiCardless extends AbstractCommonPayloadResponse<ResponseGetContiAbilitatiCardlessPayload> {
}
