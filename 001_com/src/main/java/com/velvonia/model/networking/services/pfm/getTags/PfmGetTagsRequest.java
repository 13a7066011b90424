package com.velvonia.model.networking.services.pfm.getTags;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of the list of tags that can be put on movements. No screen asks for it yet, so it
 * carries no field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmGetTagsRequest {

    public PfmGetTagsRequest() {
    }
}
