package com.velvonia.model.networking.services.riba.deleteriba;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of the removal of a RiBa from the list. No screen sends this call yet, so no field is
 * set on it; the class exists because RequestDeleteRiba names it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDeleteRibaPayload {

    public RequestDeleteRibaPayload() {
    }
}
