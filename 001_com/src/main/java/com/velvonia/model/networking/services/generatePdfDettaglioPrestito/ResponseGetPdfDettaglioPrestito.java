package com.velvonia.model.networking.services.generatePdfDettaglioPrestito;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the PDF of a loan's repayment plan; its payload carries the key the PDF is then
 * downloaded with.
 */
public class ResponseGetPdfDettaglioPrestito extends AbstractCommonPayloadResponse<ResponseGetPdfDettaglioPrestitoPayload> {
}
