/*
 * Response of the per-operation rubrica call. Unlike ResponseGetRubricaNetwork, payload here is a
 * JSON object whose listaContatti array holds the contacts, so callers reach them through
 * getPayload().getListaContatti().
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys are ignored; sessionId is filled from the JSON through its annotated field and has
 * no accessor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "exitCode",
    "payload",
    "sessionId"
})
public class ResponseGetRubricaNetworkPerOperazione {

    // region Properties

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseGetRubricaNetworkPerOperazionePayload payload;
    @JsonProperty("sessionId")
    private String sessionId;

    // endregion Properties

    // region Getters and Setters

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    // Null when the response had no payload key, so check it before calling getListaContatti.
    @JsonProperty("payload")
    public ResponseGetRubricaNetworkPerOperazionePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetRubricaNetworkPerOperazionePayload payload) {
        this.payload = payload;
    }

    // endregion Getters and Setters

}
