package com.velvonia.model.networking.services.attivaRicordami;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of attivaricordami, with the tokens the app keeps from now on.
 */
public class ResponseAttivaRicordami extends AbstractCommonPayloadResponse<ResponseAttivaRicordamiPayload> {
}
