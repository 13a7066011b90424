package com.velvonia.model.networking.services.confermadeviceemergenza;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of confermadeviceemergenza.
 */
public class ResponseConfermaDeviceEmergenza extends AbstractCommonPayloadResponse<ResponseConfermaDeviceEmergenzaPayload> {
}
