package com.velvonia.model.networking.services.confermadevice;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of confermadevice, the binding of this device to the customer after the activation code
 * and OTP checks.
 */
public class RequestConfermaDevice extends AbstractCommonPayloadRequest<RequestConfermaDevicePayload> {
}
