package com.velvonia.model.networking.services.checkRicordami;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of checkricordami, the login of a remembered device.
 */
public class RequestCheckRicordami extends AbstractCommonPayloadRequest<PayloadCheckRicordami> {
}
