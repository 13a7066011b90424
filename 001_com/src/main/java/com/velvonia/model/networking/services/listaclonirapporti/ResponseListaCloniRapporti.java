package com.velvonia.model.networking.services.listaclonirapporti;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

import java.util.List;

/**
 * Answer of listaCloniRapporti: its payload is the list of the banks of the group where the
 * customer holds a copy of his accounts.
 */
public class ResponseListaCloniRapporti extends AbstractCommonPayloadResponse<List<ResponseListaCloniRapportiPayload>> {
}
