package com.velvonia.model.networking.services.pfm.getTags;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply with the list of tags. No screen reads it yet, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmGetTagsResponse {

    public PfmGetTagsResponse() {
    }
}
