/*
 * Request body that Jackson turns into JSON, holding one payload entry per account id; each entry
 * is a RequestGetSaldiPayload built with its boolean flag set to true.
 */
package com.velvonia.model.networking.services.moneybox.preLogin.settings;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getSaldi.RequestGetSaldiPayload;

import java.util.LinkedList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestMoneybox {

    @JsonProperty("payload")
    private final List<RequestGetSaldiPayload> payload = new LinkedList<>();


    // Entries keep the input order, so an empty list gives an empty payload array and a null list
    // throws NullPointerException in the loop.
    public RequestMoneybox(List<String> idRapporti) {
        for (String idRapporto : idRapporti) {
            payload.add(new RequestGetSaldiPayload(idRapporto, true));
        }
    }

    /**
     * @return The payload
     */
    public List<RequestGetSaldiPayload> getPayload() {
        return payload;
    }
}
