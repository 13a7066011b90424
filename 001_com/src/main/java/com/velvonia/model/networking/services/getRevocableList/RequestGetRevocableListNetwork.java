package com.velvonia.model.networking.services.getRevocableList;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of getRevocableList, the customer's payments that can still be revoked. It carries no
 * field and is sent as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetRevocableListNetwork {
}
