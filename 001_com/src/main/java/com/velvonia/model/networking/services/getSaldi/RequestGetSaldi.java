/*
 * Builds the JSON body for the getSaldi call, with a single payload array that holds one entry per
 * given id, each with its detail flag set to true.
 */
package com.velvonia.model.networking.services.getSaldi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.LinkedList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestGetSaldi {

    @JsonProperty("payload")
    private final List<RequestGetSaldiPayload> payload = new LinkedList<>();

    // An empty list gives an empty payload array, and duplicate ids are kept as separate entries
    // in list order.
    public RequestGetSaldi(List<String> listRapporti) {
        for (String idRapporto : listRapporti)
            payload.add(new RequestGetSaldiPayload(idRapporto, true));
    }

    public List<RequestGetSaldiPayload> getPayload() {
        return payload;
    }
}
