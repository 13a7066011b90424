package com.velvonia.model.networking.services.getInfoATM;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of getInfoATMExecution, the information of the ATM the cardless withdrawal is made at.
 */
public class RequestGetInfoATMExecution extends AbstractCommonPayloadRequest<RequestGetInfoATMExecutionPayload> {
}
