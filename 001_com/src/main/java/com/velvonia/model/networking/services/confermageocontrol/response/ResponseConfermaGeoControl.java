package com.velvonia.model.networking.services.confermageocontrol.response;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of confermaGeoControl, the change of where a card can be used; the completion screen
 * shows its notice id.
 */
public class ResponseConfermaGeoControl extends AbstractCommonPayloadResponse<ResponseConfermaGeoControlPayload> {
}
