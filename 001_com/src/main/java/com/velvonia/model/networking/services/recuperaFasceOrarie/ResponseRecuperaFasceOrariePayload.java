/*
 * Payload of the recuperaFasceOrarie response. Jackson fills it from the tipologieFasceOrarie JSON
 * array, reading each element into a TipologieFasceOrarie.
 */
package com.velvonia.model.networking.services.recuperaFasceOrarie;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipologieFasceOrarie"
})

public class ResponseRecuperaFasceOrariePayload {

    // Starts as an empty list, so a reply without this key reads as [] rather than null. An
    // explicit JSON null, or a setter call with null, still replaces it with null.
    @JsonProperty("tipologieFasceOrarie")

    private List<TipologieFasceOrarie> tipologieFasceOrarie = new ArrayList<>();

    @JsonProperty("tipologieFasceOrarie")
    public List<TipologieFasceOrarie> getTipologieFasceOrarie() {
        return tipologieFasceOrarie;
    }

    @JsonProperty("tipologieFasceOrarie")
    public void setTipologieFasceOrarie(List<TipologieFasceOrarie> tipologieFasceOrarie) {
        this.tipologieFasceOrarie = tipologieFasceOrarie;
    }

}
