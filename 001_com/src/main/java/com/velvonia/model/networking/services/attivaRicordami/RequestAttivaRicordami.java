package com.velvonia.model.networking.services.attivaRicordami;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of attivaricordami, which makes this device remembered for the customer after an OTP
 * check.
 */
public class RequestAttivaRicordami extends AbstractCommonPayloadRequest<PayloadAttivaRicordami> {
}
