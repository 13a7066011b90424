package com.velvonia.model.networking.services.listaclonirapporti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A bank where the customer holds a copy of his accounts: its ABI code and its name, which the
 * side menu offers to switch between.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseListaCloniRapportiPayload {

    @JsonProperty("codiceAbi")
    private String codiceAbi;

    @JsonProperty("denominazioneBanca")
    private String denominazioneBanca;

    public String getCodiceAbi() {
        return codiceAbi;
    }

    public String getDenominazioneBanca() {
        return denominazioneBanca;
    }
}
