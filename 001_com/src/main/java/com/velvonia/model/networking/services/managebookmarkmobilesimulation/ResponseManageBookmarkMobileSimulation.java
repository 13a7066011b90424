package com.velvonia.model.networking.services.managebookmarkmobilesimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the bookmark simulation; its payload carries the operation id that the confirmation
 * sends back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseManageBookmarkMobileSimulation {

    @JsonProperty("payload")
    private Payload payload;

    public ResponseManageBookmarkMobileSimulation() {
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    /**
     * The id of the simulated operation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Payload {

        @JsonProperty("idOp")
        private String idOp;

        public Payload() {
        }

        @JsonProperty("idOp")
        public String getIdOp() {
            return idOp;
        }
    }
}
