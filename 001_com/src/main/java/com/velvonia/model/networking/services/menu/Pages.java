package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A prelogin bookmark entry of the menu. The app only reads the bookmark names, the keys of the
 * map, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Pages {

    public Pages() {
    }
}
