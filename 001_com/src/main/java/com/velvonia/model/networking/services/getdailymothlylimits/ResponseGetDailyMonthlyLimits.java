package com.velvonia.model.networking.services.getdailymothlylimits;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getDailyMonthlyLimits, the customer's daily and monthly limits and what is left of
 * them.
 */
public class ResponseGetDailyMonthlyLimits extends AbstractCommonPayloadResponse<ResponseGetDailyMonthlyLimitsPayload> {
}
