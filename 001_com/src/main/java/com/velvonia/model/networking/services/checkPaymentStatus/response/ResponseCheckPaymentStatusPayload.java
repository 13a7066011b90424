package com.velvonia.model.networking.services.checkPaymentStatus.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The state of a Jiffy payment, as the server's code; StatoPagamento names the codes the app
 * knows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCheckPaymentStatusPayload {

    @JsonProperty("statoPagamento")
    private String statoPagamento;

    public String getStatoPagamento() {
        return statoPagamento;
    }

    /**
     * The payment states: EFF done, RIF_A and RIF_M refused (automatically or by the payee),
     * DA_CONF to be confirmed, INV sent, PND pending. UNKNOWN is for the callers that map a code
     * fromValue does not know.
     */
    public enum StatoPagamento {
        EFF, RIF_A, RIF_M, DA_CONF, INV, PND, UNKNOWN;

        /**
         * The state of the given code; an unknown or null code throws IllegalArgumentException.
         */
        public static StatoPagamento fromValue(String value) {
            if (value == null) {
                throw new IllegalArgumentException("stato pagamento mancante");
            }
            return valueOf(value);
        }
    }
}
