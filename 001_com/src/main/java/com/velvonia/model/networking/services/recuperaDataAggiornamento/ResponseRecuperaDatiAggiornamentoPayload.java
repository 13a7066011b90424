/*
 * Reply body of the update-date service: Jackson fills dateAggiornamentoMap from a JSON object
 * whose values are read as Long, and leaves it null if the key is missing.
 */
package com.velvonia.model.networking.services.recuperaDataAggiornamento;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class ResponseRecuperaDatiAggiornamentoPayload {

    @JsonProperty("dateAggiornamentoMap")
    private HashMap<String, Long> dateAggiornamentoMap ;

    public void setDateAggiornamentoMap(HashMap<String, Long> dateAggiornamentoMap) {
        this.dateAggiornamentoMap = dateAggiornamentoMap;
    }

    public HashMap<String, Long> getDateAggiornamentoMap() {
        return dateAggiornamentoMap;
    }
}
