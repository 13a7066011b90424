package com.velvonia.model.networking.services.enroll;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of enroll; the service wraps the caller's payload in it.
 */
public class RequestEnroll extends AbstractCommonPayloadRequest<RequestEnrollPayload> {
}
