package com.velvonia.model.networking.services.eliminaOperazione;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of eliminaOperazione, the removal of a scheduled operation from the customer's agenda
 * (Ricordami di).
 */
public class RequestEliminaOperazione extends AbstractCommonPayloadRequest<RequestEliminaOperazionePayload> {
}
