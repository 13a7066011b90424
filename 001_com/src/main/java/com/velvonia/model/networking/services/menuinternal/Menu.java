/*
 * Holds the three lists of MenuItem entries that make up a menu: serviceBar, menuItems and
 * rollBar. Jackson reads and writes these lists as JSON. Each list starts empty, so a new Menu, or
 * one read from JSON that lacks a key, returns an empty list rather than null. A setter given null
 * stores null, and NON_NULL then leaves that key out of the output. The getters hand back the
 * stored lists themselves, so adding to a returned list changes this Menu.
 */
package com.velvonia.model.networking.services.menuinternal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "serviceBar",
        "menuItems",
        "rollBar"
})
public class Menu {

    @JsonProperty("serviceBar")
    private List<MenuItem> serviceBar = new ArrayList<>();
    // The Java field menuItems is bound to the singular JSON key "menuItem", both when reading and
    // when writing.
    @JsonProperty("menuItem")
    private List<MenuItem> menuItems = new ArrayList<>();
    @JsonProperty("rollBar")
    private List<MenuItem> rollBar = new ArrayList<>();

    /**
     * @return The serviceBar
     */
    @JsonProperty("serviceBar")
    public List<MenuItem> getServiceBar() {
        return serviceBar;
    }

    /**
     * @param serviceBar    The serviceBar
     */
    @JsonProperty("serviceBar")
    public void setServiceBar(List<MenuItem> serviceBar) {
        this.serviceBar = serviceBar;
    }

    /**
     *
     * @return
     * The menuItems
     */
    @JsonProperty("menuItem")
    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     *
     * @param menuItems
     * The menuItems
     */
    @JsonProperty("menuItem")
    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    /**
     * @return The rollBar
     */
    @JsonProperty("rollBar")
    public List<MenuItem> getRollBar() {
        return rollBar;
    }

    /**
     * @param rollBar    The rollBar
     */
    @JsonProperty("rollBar")
    public void setRollBar(List<MenuItem> rollBar) {
        this.rollBar = rollBar;
    }
}
