/*
 * Error type for the recuperaFunzioniAbilitate service, carrying a code and message to
 * ErrorNetwork. ignoreUnknown makes Jackson skip unrecognised JSON properties when it deserializes
 * this type instead of failing.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorFunzioniAbilitate extends ErrorNetwork {

    public ErrorFunzioniAbilitate() {
        super();
    }

    public ErrorFunzioniAbilitate(final String message) {
        super(GENERIC, message);
    }

    public ErrorFunzioniAbilitate(final int code, final String message) {
        super(code, message);
    }

}
