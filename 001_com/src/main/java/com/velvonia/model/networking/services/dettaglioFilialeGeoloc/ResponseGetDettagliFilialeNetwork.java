package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of dettaglioFilialeGeoloc: the branch with its address, opening hours and services.
 */
public class ResponseGetDettagliFilialeNetwork extends AbstractCommonPayloadResponse<DettaglioFilialeGeolocPayload> {
}
