/*
 * Reply body that Jackson fills with an "updatedServiceProfile" string and the "listaComuni"
 * array; null fields are left out when it is written back to JSON.
 */
package com.velvonia.model.networking.services.getcomuni;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "updatedServiceProfile", "listaComuni" })
public class ResponseGetComuniPayload {

    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    // Starts as an empty list, so a reply without "listaComuni" still yields an empty list; an
    // explicit JSON null or setListaComuni(null) makes the getter return null.
    @JsonProperty("listaComuni")
    private List<Comune> listaComuni = new ArrayList<>();

    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    public List<Comune> getListaComuni() {
        return listaComuni;
    }

    public void setListaComuni(List<Comune> listaComuni) {
        this.listaComuni = listaComuni;
    }
}
