/*
 * Holds the payload of the company list response: a timestamp string, the full list of companies
 * and a separate list of frequent ones.
 */
package com.velvonia.model.networking.services.getlistaaziendepremarcato;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "aziendeConvenzionate"
})
public class ResponseGetListaAziendePremarcatoPayload{

    @JsonProperty("timestamp")
    private String timestamp;

    @JsonProperty("aziendeConvenzionate")
    private List<AziendaConvenzionata> aziendeConvenzionate;

    // This property is not in the order list, so Jackson writes it after timestamp and
    // aziendeConvenzionate.
    @JsonProperty("aziendeConvenzionateFrequenti")
    private List<AziendaConvenzionata> aziendeConvenzionateFrequenti;

    // Both lists start empty, so when the JSON lacks either key the getter returns an empty list
    // rather than null. An explicit JSON null still sets the field to null.
    public ResponseGetListaAziendePremarcatoPayload() {
        aziendeConvenzionate = new ArrayList<>();
        aziendeConvenzionateFrequenti = new ArrayList<>();
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<AziendaConvenzionata> getAziendeConvenzionate() {
        return aziendeConvenzionate;
    }

    public void setAziendeConvenzionate(List<AziendaConvenzionata> aziendeConvenzionate) {
        this.aziendeConvenzionate = aziendeConvenzionate;
    }

    public List<AziendaConvenzionata> getAziendeConvenzionateFrequenti() {
        return aziendeConvenzionateFrequenti;
    }

    public void setAziendeConvenzionateFrequenti(List<AziendaConvenzionata> aziendeConvenzionateFrequenti) {
        this.aziendeConvenzionateFrequenti = aziendeConvenzionateFrequenti;
    }
}
