package com.velvonia.model.networking.services.checkpin;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of checkpin, the first login step: the customer code and PIN.
 */
public class RequestCheckPin extends AbstractCommonPayloadRequest<PayloadCheckPin> {
}
