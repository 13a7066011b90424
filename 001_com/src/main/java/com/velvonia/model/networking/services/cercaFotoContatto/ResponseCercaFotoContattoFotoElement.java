package com.velvonia.model.networking.services.cercaFotoContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Photo of a contact as the address book keeps it: the image in Base64.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCercaFotoContattoFotoElement {

    @JsonProperty("base64Content")
    private String base64Content;

    public String getBase64Content() {
        return base64Content;
    }
}
