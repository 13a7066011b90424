/*
 * Menu-specific error type over ErrorNetwork that ignores unknown JSON keys; its constructors pass
 * a code and message to the parent, defaulting the code to GENERIC.
 */
package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetMenu extends ErrorNetwork {

    public ErrorGetMenu() {
    }

    public ErrorGetMenu(String message) {
        super(GENERIC, message);
    }

    public ErrorGetMenu(int code, String message) {
        super(code, message);
    }

}
