package com.velvonia.model.networking.services.getInfoATM;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getInfoATMSimulation.
 */
public class ResponseGetInfoATMSimulation extends AbstractCommonPayloadResponse<ResponseGetInfoATMSimulationPayload> {
}
