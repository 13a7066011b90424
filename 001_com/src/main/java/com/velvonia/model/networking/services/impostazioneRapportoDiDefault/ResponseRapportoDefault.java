package com.velvonia.model.networking.services.impostazioneRapportoDiDefault;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the setting of the default account: its payload holds the service profile as updated
 * by the server.
 */
public class ResponseRapportoDefault extends AbstractCommonPayloadResponse<ResponseRapportoDefaultPayload> {
}
