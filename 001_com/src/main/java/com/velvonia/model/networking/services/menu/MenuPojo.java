package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The remote menu: the pages the server enables for the customer and the prelogin bookmarks, under
 * "payload". It is kept in the session once loaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MenuPojo {

    @JsonProperty("payload")
    private Payload payload;

    public MenuPojo() {
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }
}
