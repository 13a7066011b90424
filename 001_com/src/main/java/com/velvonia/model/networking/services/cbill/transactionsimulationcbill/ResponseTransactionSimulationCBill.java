package com.velvonia.model.networking.services.cbill.transactionsimulationcbill;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the CBILL payment simulation; the summary screen reads the operation ids and the
 * simulated bills from it.
 */
public class ResponseTransactionSimulationCBill extends AbstractCommonPayloadResponse<ResponseTransactionSimulationCBillPayload> {
}
