package com.velvonia.model.networking.services.getInfoATM;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getInfoATMExecution.
 */
public class ResponseGetInfoATMExecution extends AbstractCommonPayloadResponse<ResponseGetInfoATMExecutionPayload> {
}
