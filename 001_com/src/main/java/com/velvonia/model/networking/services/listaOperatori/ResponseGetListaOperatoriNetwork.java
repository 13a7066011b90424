/*
 * Decrypted server reply for the operator list: an exit code, a list of entries and a session id.
 * Unknown JSON properties are ignored, so extra server fields do not make parsing fail. sessionId
 * has no accessor, so Jackson fills it through the annotated field.
 */
package com.velvonia.model.networking.services.listaOperatori;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode",
        "payload",
        "sessionId"
})
public class ResponseGetListaOperatoriNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    // Null when the JSON has no "payload" key. An empty JSON array gives an empty list instead.
    @JsonProperty("payload")
    private ArrayList<ResponseGetListaOperatoriNetworkPayload> payload;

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

    // Returns the stored list itself, so changes made to it show up in later calls.
    @JsonProperty("payload")
    public ArrayList<ResponseGetListaOperatoriNetworkPayload> getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ArrayList<ResponseGetListaOperatoriNetworkPayload> payload) {
        this.payload = payload;
    }
}
