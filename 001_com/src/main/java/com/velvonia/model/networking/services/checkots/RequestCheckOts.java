package com.velvonia.model.networking.services.checkots;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of checkots, the check of the OTS (the one-time code sent by SMS) in the first access.
 */
public class RequestCheckOts extends AbstractCommonPayloadRequest<PayloadCheckOts> {
}
