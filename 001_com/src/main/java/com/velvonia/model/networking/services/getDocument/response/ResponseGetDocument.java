package com.velvonia.model.networking.services.getDocument.response;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of the request of a loan document; its arrival tells the loan detail that the document
 * was produced.
 */
public class ResponseGetDocument extends AbstractCommonResponse {
}
