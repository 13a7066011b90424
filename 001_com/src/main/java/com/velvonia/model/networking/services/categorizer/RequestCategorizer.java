package com.velvonia.model.networking.services.categorizer;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of risultatiricerca/categorizer, the search among the customer's categorized movements.
 */
public class RequestCategorizer extends AbstractCommonPayloadRequest<RequestCategorizerPayload> {
}
