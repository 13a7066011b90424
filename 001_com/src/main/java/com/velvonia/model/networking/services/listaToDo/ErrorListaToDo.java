/*
 * Network error type for the to-do list service, built on ErrorNetwork. The message-only
 * constructor fills in the inherited GENERIC status code.
 */
package com.velvonia.model.networking.services.listaToDo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorListaToDo extends ErrorNetwork {
    public ErrorListaToDo() {
        super();
    }

    public ErrorListaToDo(final String message) {
        super(GENERIC, message);
    }

    public ErrorListaToDo(final int statusCode, final String message) {
        super(statusCode, message);
    }
}
