package com.velvonia.model.networking.services.getmyaverageexpanses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of getMyAverageExpenses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMyAverageExpensesResponse {

}
