package com.velvonia.model.networking.services.confermadevicemobile;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of confermadevicemobile.
 */
public class ResponseConfermaDeviceMobile extends AbstractCommonPayloadResponse<ResponseConfermaDeviceMobilePayload> {
}
