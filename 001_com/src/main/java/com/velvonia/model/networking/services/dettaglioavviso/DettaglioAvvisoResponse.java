package com.velvonia.model.networking.services.dettaglioavviso;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of dettaglioAvviso.
 */
public class DettaglioAvvisoResponse extends AbstractCommonPayloadResponse<DettaglioAvvisoResponsePayload> {
}
