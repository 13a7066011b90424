/*
 * Payload part of the lookup reply: the photo element plus an updatedServiceProfile string, both
 * read by Jackson and omitted on output when null.
 */
package com.velvonia.model.networking.services.cercaFotoContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "foto",
        "updatedServiceProfile"
        })
public class ResponseCercaFotoContattoPayloadElement {

    // May be null when the server sends no photo; ResponseCercaFotoContattoNetwork.isSafeAccess
    // checks it before the base64 content is read.
    @JsonProperty("foto")
    private ResponseCercaFotoContattoFotoElement foto;
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    public ResponseCercaFotoContattoFotoElement getFoto() {
        return foto;
    }

    public void setFoto(ResponseCercaFotoContattoFotoElement foto) {
        this.foto = foto;
    }

    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

}
