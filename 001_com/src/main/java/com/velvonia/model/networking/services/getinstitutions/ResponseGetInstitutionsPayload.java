package com.velvonia.model.networking.services.getinstitutions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The institutions that collect the vehicle tax.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetInstitutionsPayload {

    @JsonProperty("listaEnti")
    private List<Ente> listaEnti;

    public List<Ente> getListaEnti() {
        return listaEnti;
    }
}
