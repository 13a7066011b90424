package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;

/**
 * Reply of a payment confirmation, to a contact or to a merchant: exitCode "OK" means paid;
 * otherwise the server messages say why.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload",
        "returnMessages"
})
public class ResponsePagamentoJiffyConfirmationNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponsePagamentoJiffyConfirmationPayload payload;

    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;

    public ResponsePagamentoJiffyConfirmationNetwork() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponsePagamentoJiffyConfirmationPayload getPayload() {
        return payload;
    }

    @JsonProperty("returnMessages")
    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }
}
