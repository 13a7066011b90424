package com.velvonia.model.networking.services.addContactSimulation;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoPayload;

/**
 * Request of addContactSimulation, the check the server runs before a contact is added to the
 * address book. The callers send it with a null payload, so the body is {}; the contact itself
 * goes with the execution request.
 */
public class RequestAggiungiContattoSimulNetwork extends AbstractCommonPayloadRequest<RequestAggiungiContattoPayload> {
}
