package com.velvonia.model.networking.services.variazioneDocumenti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The operation id of the simulation and the OTP that authorizes the change.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "OTP"
})
public class RequestVariazioneDocumentiPayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTP")
    private String oTP;

    public RequestVariazioneDocumentiPayload() {
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("OTP")
    public void setoTP(String oTP) {
        this.oTP = oTP;
    }
}
