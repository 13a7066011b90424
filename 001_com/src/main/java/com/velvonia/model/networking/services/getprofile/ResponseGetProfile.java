package com.velvonia.model.networking.services.getprofile;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getProfile, the customer's SMS alert profile (avvisi); the insert-profile simulation
 * answer extends it.
 */
public class ResponseGetProfile extends AbstractCommonPayloadResponse<ResponseGetProfilePayload> {
}
