package com.velvonia.model.networking.services.confermadevicemobile;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of confermadevicemobile, the binding of this device in the smart access flow.
 */
public class RequestConfermaDeviceMobile extends AbstractCommonPayloadRequest<RequestConfermaDeviceMobilePayload> {
}
