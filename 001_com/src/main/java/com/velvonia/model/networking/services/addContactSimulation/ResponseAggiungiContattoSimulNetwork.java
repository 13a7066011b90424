package com.velvonia.model.networking.services.addContactSimulation;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of addContactSimulation. Its arrival on the bus is what lets the callers go on to add the
 * contact.
 */
public class ResponseAggiungiContattoSimulNetwork extends AbstractCommonPayloadResponse<ResponseAggiungiContattoSimulPayload> {
}
