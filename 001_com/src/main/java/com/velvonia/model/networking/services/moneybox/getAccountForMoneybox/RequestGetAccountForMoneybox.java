/*
 * Request body for the account lookup; it has no fields, so it serializes with no properties.
 */
package com.velvonia.model.networking.services.moneybox.getAccountForMoneybox;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetAccountForMoneybox {
    public RequestGetAccountForMoneybox() {
    }
}
