/*
 * Error type for this package that ignores unknown JSON fields. Besides the details-only
 * constructor (GENERIC code) and the code-plus-details one, it offers a no-argument constructor
 * for JSON mapping.
 */
package com.velvonia.model.networking.services.annullaPagamentoJiffy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorAnnullaPagamentoJiffy extends ErrorNetwork {

    public ErrorAnnullaPagamentoJiffy() {
        super();
    }

    public ErrorAnnullaPagamentoJiffy(String details) {
        super(GENERIC, details);
    }

    public ErrorAnnullaPagamentoJiffy(int exitCode, String details) {
        super(exitCode, details);
    }
}
