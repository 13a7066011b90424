package com.velvonia.model.networking.services.confermadevice;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of confermadevice.
 */
public class ResponseConfermaDevice extends AbstractCommonPayloadResponse<ResponseConfermaDevicePayload> {
}
