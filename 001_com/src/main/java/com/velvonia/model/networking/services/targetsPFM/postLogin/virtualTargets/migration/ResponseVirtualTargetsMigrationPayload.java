package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of the reply to the migration of the targets. The screens only check the exit code, so
 * no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseVirtualTargetsMigrationPayload {

    public ResponseVirtualTargetsMigrationPayload() {
    }
}
