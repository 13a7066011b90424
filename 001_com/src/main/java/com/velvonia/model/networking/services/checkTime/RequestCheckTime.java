package com.velvonia.model.networking.services.checkTime;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of checktime; the service wraps the caller's payload in it.
 */
public class RequestCheckTime extends AbstractCommonPayloadRequest<RequestCheckTimePayload> {
}
