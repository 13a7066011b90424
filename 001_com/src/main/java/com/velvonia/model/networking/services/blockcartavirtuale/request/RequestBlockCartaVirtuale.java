package com.velvonia.model.networking.services.blockcartavirtuale.request;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of cartevirtuali/block, which blocks one virtual card of the customer.
 */
public class RequestBlockCartaVirtuale extends AbstractCommonPayloadRequest<RequestBlockCartaVirtualePayload> {
}
