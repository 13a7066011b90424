package com.velvonia.model.networking.services.listaEtichette.request;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of listaEtichette, the customer's labels.
 */
public class ListaEtichetteRequest extends AbstractCommonPayloadRequest<ListaEtichetteRequestPayload> {
}
