package com.velvonia.model.networking.services.categorizer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The movements found by the categorizer search, in clusters of results. The search screen gets it
 * from the bus and turns the results into payments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCategorizerPayload {

    @JsonProperty("clusters")
    private List<Cluster> clusters;

    public List<Cluster> getClusters() {
        return clusters;
    }

    /**
     * The cluster of the movements: the first cluster of the answer, or null when there is none.
     */
    public static Cluster getClusterMovimenti(ResponseCategorizerPayload payload) {
        if (payload == null || payload.getClusters() == null) {
            return null;
        }
        for (Cluster cluster : payload.getClusters()) {
            if (cluster != null) {
                return cluster;
            }
        }
        return null;
    }
}
