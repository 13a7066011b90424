/*
 * Immutable holder for a single rapportoId string, wrapped by RequestFrequentOperations. It
 * carries Jackson's NON_NULL and ignore-unknown settings.
 */
package com.velvonia.model.networking.services.frequentOperations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestFrequentOperationsPayload {

    // ====================================================================
    // ATTRIBUTES
    // ====================================================================

    private final String rapportoId;


    public RequestFrequentOperationsPayload (String rapportoId) {
        this.rapportoId = rapportoId;
    }


}
