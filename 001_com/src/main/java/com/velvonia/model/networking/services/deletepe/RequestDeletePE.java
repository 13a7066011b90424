package com.velvonia.model.networking.services.deletepe;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of deletePE, which cancels the customer's emergency cash withdrawal (PE); its payload is
 * sent under the "payload" key.
 */
public class RequestDeletePE extends AbstractCommonPayloadRequest<RequestDeletePEPayload> {
}
