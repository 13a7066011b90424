/*
 * Error event for the prelogin card-list call; it reuses the card-list error fields, so
 * subscribers tell the two calls apart by type.
 */
package com.velvonia.model.networking.services.getcardlistprelogin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetCardListPrelogin extends ErrorGetCardList {

    public ErrorGetCardListPrelogin() {
        super();
    }

    /**
     * An error built from a description alone carries the GENERIC status code.
     */
    public ErrorGetCardListPrelogin(String pDescription) {
        super(GENERIC, pDescription);
    }

    public ErrorGetCardListPrelogin(int pStatusCode, String pDescription) {
        super(pStatusCode,pDescription);
    }

}
