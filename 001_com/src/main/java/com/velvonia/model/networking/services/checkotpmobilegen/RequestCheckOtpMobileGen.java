package com.velvonia.model.networking.services.checkotpmobilegen;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of checkotpmobilegen, the confirmation of an operation started by another application of
 * the bank.
 */
public class RequestCheckOtpMobileGen extends AbstractCommonPayloadRequest<RequestCheckOtpMobileGenPayload> {
}
