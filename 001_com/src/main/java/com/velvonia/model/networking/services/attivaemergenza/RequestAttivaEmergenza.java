package com.velvonia.model.networking.services.attivaemergenza;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of attivaemergenza, the first step of binding a new device in an emergency (the old
 * device is not at hand).
 */
public class RequestAttivaEmergenza extends AbstractCommonPayloadRequest<RequestAttivaEmergenzaPayload> {
}
