package com.velvonia.model.networking.services.dettaglioavviso;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An attachment of a notice; its id is also the path it is downloaded from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Allegato {

    @JsonProperty("id")
    private String id;

    public String getId() {
        return id;
    }
}
