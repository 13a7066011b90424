package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A taxpayer of a saved F23. Nothing in the app reads it, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Contribuente {

    public Contribuente() {
    }
}
