/*
 * Response payload with no fields; Jackson skips any unknown JSON fields, so any object maps to
 * it.
 */
package com.velvonia.model.networking.services.addContactSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseAggiungiContattoSimulPayload {

    public ResponseAggiungiContattoSimulPayload() {
    }

}
