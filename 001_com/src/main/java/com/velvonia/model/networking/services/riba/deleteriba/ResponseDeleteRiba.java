package com.velvonia.model.networking.services.riba.deleteriba;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply of the removal of a RiBa. Its listener only needs the event, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDeleteRiba {

    public ResponseDeleteRiba() {
    }
}
