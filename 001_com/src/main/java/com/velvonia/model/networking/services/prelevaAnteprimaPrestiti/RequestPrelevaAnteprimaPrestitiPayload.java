/*
 * Carries the list of strings sent under the "elencoIdPrestiti" key; a null list is left out of
 * the JSON, while an empty list is still written as an empty array.
 */
package com.velvonia.model.networking.services.prelevaAnteprimaPrestiti;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "elencoIdPrestiti"
})
public class RequestPrelevaAnteprimaPrestitiPayload {

    @JsonProperty("elencoIdPrestiti")
    private List<String> elencoIdPrestiti;

    public List<String> getElencoIdPrestiti() {
        return elencoIdPrestiti;
    }

    public void setElencoIdPrestiti(List<String> elencoIdPrestiti) {
        this.elencoIdPrestiti = elencoIdPrestiti;
    }
}
