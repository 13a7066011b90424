/*
 * Payload type with no fields; because unknown keys are ignored, any content of the "payload"
 * object is dropped when parsed.
 */
package com.velvonia.model.networking.services.modificaContattoSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseModificaContattoSimulPayload {


    public ResponseModificaContattoSimulPayload() {
    }

}
