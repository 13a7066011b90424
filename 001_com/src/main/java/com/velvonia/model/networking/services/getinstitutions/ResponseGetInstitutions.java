package com.velvonia.model.networking.services.getinstitutions;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getInstitutions.
 */
public class ResponseGetInstitutions extends AbstractCommonPayloadResponse<ResponseGetInstitutionsPayload> {
}
