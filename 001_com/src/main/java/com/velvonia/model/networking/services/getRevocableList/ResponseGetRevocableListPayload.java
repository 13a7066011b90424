package com.velvonia.model.networking.services.getRevocableList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The revocable payments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetRevocableListPayload {

    @JsonProperty("elencoDisposizioniRevocabili")
    private List<ElencoDisposizioniRevocabili> elencoDisposizioniRevocabili = new ArrayList<>();

    public List<ElencoDisposizioniRevocabili> getElencoDisposizioniRevocabili() {
        return elencoDisposizioniRevocabili;
    }
}
