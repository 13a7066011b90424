/*
 * Payload of the add-contact reply, holding the id the server assigned. With no setter, Jackson
 * fills idContatto through the annotated private field, and unknown keys are ignored.
 */
package com.velvonia.model.networking.services.aggiungiContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {"idContatto"})
public class ResponseAggiungiContattoExePayload {

    @JsonProperty("idContatto")
    private String idContatto;

    @JsonProperty("idContatto")
    public String getIdContatto() {
        return idContatto;
    }

}
