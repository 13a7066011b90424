/*
 * Response of the plain rubrica call: an exit code plus a JSON array of contacts, mapped straight
 * into ResponseGetRubricaNetworkPayloadElement objects. RubricaUtilityWrapper searches this list.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

/**
 * Unknown keys are ignored, so extra server fields do not break parsing; sessionId is filled from
 * the JSON through its annotated field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "exitCode",
    "payload",
    "sessionId"
})

public class ResponseGetRubricaNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ArrayList<ResponseGetRubricaNetworkPayloadElement> payload;
    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    // Returns the list itself, or null when payload was absent. RubricaUtilityWrapper iterates it
    // directly, so it must be non-null there.
    @JsonProperty("payload")
    public ArrayList<ResponseGetRubricaNetworkPayloadElement> getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ArrayList<ResponseGetRubricaNetworkPayloadElement> payload) {
        this.payload = payload;
    }

}
