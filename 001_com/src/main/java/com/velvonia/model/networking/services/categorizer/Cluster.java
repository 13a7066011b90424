package com.velvonia.model.networking.services.categorizer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A group of movements found by the categorizer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Cluster {

    @JsonProperty("results")
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
