package com.velvonia.model.networking.services.confermadeviceemergenza;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of confermadeviceemergenza, the last step of the emergency binding of a new device.
 */
public class RequestConfermaDeviceEmergenza extends AbstractCommonPayloadRequest<RequestConfermaDeviceEmergenzaPayload> {
}
