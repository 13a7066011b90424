package com.velvonia.model.networking.services.eseguiRicaricaCellulare;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of eseguiRicaricaCellulare, the top-up done.
 */
public class ResponseEseguiRicaricaCellulareNetwork extends AbstractCommonPayloadResponse<ResponseEseguiRicaricaCellularePayload> {

    /**
     * The operation id of the top-up, from the payload; null without a payload.
     */
    public String getIdOp() {
        return payload == null ? null : payload.getIdOp();
    }
}
