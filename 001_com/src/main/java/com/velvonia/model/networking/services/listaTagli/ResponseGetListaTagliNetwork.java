package com.velvonia.model.networking.services.listaTagli;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of listaTagli.
 */
public class ResponseGetListaTagliNetwork extends AbstractCommonPayloadResponse<ResponseGetListaTagliPayload> {
}
