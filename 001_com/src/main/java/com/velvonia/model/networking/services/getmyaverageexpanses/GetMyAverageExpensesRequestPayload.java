package com.velvonia.model.networking.services.getmyaverageexpanses;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of getMyAverageExpenses.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetMyAverageExpensesRequestPayload {

}
