package com.velvonia.model.networking.services.menuinternal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The app's own menu configuration, read from a local JSON file: the drawer items, the service bar
 * and the roll bar, under "menu".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MenuInternal {

    @JsonProperty("menu")
    private Menu menu;

    public MenuInternal() {
    }

    @JsonProperty("menu")
    public Menu getMenu() {
        return menu;
    }
}
