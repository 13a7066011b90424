package com.velvonia.model.networking.services.eseguiRicaricaCellulare;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of eseguiRicaricaCellulare, the execution of a simulated mobile top-up.
 */
public class RequestEseguiRicaricaCellulareNetwork extends AbstractCommonPayloadRequest<RequestEseguiRicaricaCellularePayload> {
}
