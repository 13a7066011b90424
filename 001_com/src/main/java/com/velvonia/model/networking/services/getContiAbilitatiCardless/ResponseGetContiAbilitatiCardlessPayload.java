package com.velvonia.model.networking.services.getContiAbilitatiCardless;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.Rapporto;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the customer can withdraw cash from without a card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetContiAbilitatiCardlessPayload {

    @JsonProperty("listaRapporti")
    private List<Rapporto> listaRapporti = new ArrayList<>();

    public List<Rapporto> getListaRapporti() {
        return listaRapporti;
    }
}
