/*
 * Error event that ElencoAvvisiService posts on failure; it adds no state to ErrorNetwork and only
 * selects which parent constructor runs.
 */
package com.velvonia.model.networking.services.elencoavvisi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Unknown JSON fields in an error body are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorElencoAvvisi extends ErrorNetwork {

    public ErrorElencoAvvisi() {
    }

    public ErrorElencoAvvisi(String message) {
        // The message-only form takes ErrorNetwork's GENERIC id.
        super(GENERIC, message);
    }

    public ErrorElencoAvvisi(int idError, String message) {
        super(idError, message);
    }
}
