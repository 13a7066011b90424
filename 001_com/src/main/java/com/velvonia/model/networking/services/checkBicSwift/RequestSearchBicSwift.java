/*
 * Request body for the BIC/SWIFT search. The four search fields are nested under one "payload"
 * object, so Jackson writes them as
 * {"payload":{"codiceBic":…,"denominazione":…,"localita":…,"paese":…}}.
 */
package com.velvonia.model.networking.services.checkBicSwift;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestSearchBicSwift {

    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private final Payload payload = new Payload();

    public RequestSearchBicSwift(String codiceBic,
                                 String denominazione,
                                 String localita,
                                 String paese
    ) {
        payload.codiceBic = codiceBic;
        payload.denominazione = denominazione;
        payload.localita = localita;
        payload.paese = paese;
    }

    public static class Payload {

        @JsonProperty("codiceBic")
        public String codiceBic;

        @JsonProperty("denominazione")
        public String denominazione;

        @JsonProperty("localita")
        public String localita;

        @JsonProperty("paese")
        public String paese;

    }
}
