package com.velvonia.model.networking.services.getprovinces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetProvincesPayload {

    @JsonProperty("listaProvince")
    private List<Provincia> listaProvince = new ArrayList<>();

    public List<Provincia> getListaProvince() {
        return listaProvince;
    }
}
