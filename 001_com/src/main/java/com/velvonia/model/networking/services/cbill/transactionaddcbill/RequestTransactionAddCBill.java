package com.velvonia.model.networking.services.cbill.transactionaddcbill;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request that adds a CBILL bill typed in by the customer to the bills to pay.
 */
public class RequestTransactionAddCBill extends AbstractCommonPayloadRequest<RequestTransactionAddCBillPayload> {
}
