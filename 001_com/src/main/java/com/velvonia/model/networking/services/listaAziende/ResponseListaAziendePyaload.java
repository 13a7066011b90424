/*
 * Holds the company list inside the response payload. The list starts empty, so getListaAziende
 * returns an empty list when the key is missing. Unlike the other response classes, it does not
 * declare ignoreUnknown.
 */
package com.velvonia.model.networking.services.listaAziende;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "listaAziende"
})
public class ResponseListaAziendePyaload {

    @JsonProperty("listaAziende")
    private List<Azienda> listaAziende = new ArrayList<Azienda>();

    /**
     * 
     * @return The listaAziende
     */
    @JsonProperty("listaAziende")
    public List<Azienda> getListaAziende() {
        return listaAziende;
    }


}
