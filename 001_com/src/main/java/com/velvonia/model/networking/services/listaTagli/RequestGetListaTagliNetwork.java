package com.velvonia.model.networking.services.listaTagli;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of listaTagli, the amounts an operator allows for a mobile top-up.
 */
public class RequestGetListaTagliNetwork extends AbstractCommonPayloadRequest<RequestGetListaTagliPayload> {
}
