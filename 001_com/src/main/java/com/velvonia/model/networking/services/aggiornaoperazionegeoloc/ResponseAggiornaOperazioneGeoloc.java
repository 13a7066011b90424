package com.velvonia.model.networking.services.aggiornaoperazionegeoloc;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of aggiornaoperazionegeoloc; its payload says whether the operation to update was found.
 */
public class ResponseAggiornaOperazioneGeoloc extends AbstractCommonPayloadResponse<ResponseAggiornaOperazioneGeolocPayload> {
}
