/*
 * Inner payload of the recuperaFasceOrarie request, holding one tipoFascia string that Jackson
 * writes under the same key. When tipoFascia is null, NON_NULL drops the key and the payload
 * serializes as {}.
 */
package com.velvonia.model.networking.services.recuperaFasceOrarie;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipoFascia"
})

public class RequestRecuperaFasceOrariePayload {

    @JsonProperty("tipoFascia")

    private String tipoFascia;

    @JsonProperty("tipoFascia")
    public String getTipoFascia() {
        return tipoFascia;
    }

    @JsonProperty("tipoFascia")
    public void setTipoFascia(String tipoFascia) {
        this.tipoFascia = tipoFascia;
    }
}
