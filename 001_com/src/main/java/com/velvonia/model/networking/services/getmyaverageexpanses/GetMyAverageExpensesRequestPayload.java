package com.velvonia.model.networking.services.getmyaverageexpanses;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of getMyAverageExpenses. Nothing builds one yet, so it holds no field and a request
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetMyAverageExpensesRequestPayload {

}
