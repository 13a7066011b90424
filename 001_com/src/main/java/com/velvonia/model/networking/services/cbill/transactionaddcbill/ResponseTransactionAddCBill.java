package com.velvonia.model.networking.services.cbill.transactionaddcbill;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;
import com.velvonia.model.networking.services.common.Bolletta;

/**
 * Answer of the manual add of a CBILL bill: its payload is the bill as the server completed it
 * (fees, dates), which the list then shows as removable.
 */
public class ResponseTransactionAddCBill extends AbstractCommonPayloadResponse<Bolletta> {

    /**
     * True when the answer carries the added bill.
     */
    public static boolean isSafeAccess(ResponseTransactionAddCBill response) {
        return response != null && response.getPayload() != null;
    }

    public static Bolletta getBolletta(ResponseTransactionAddCBill response) {
        return response.getPayload();
    }
}
