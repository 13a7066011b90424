package com.velvonia.model.networking.services.gestorielencogestori;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of elencoGestori: the managers and branches the customer deals with, which
 * WrappedElencoGestori turns into the list the screens show.
 */
public class ResponseElencoGestori extends AbstractCommonPayloadResponse<ResponseElencoGestoriPayload> {
}
