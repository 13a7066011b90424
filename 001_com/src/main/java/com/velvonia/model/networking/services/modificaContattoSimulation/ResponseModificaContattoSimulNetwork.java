/*
 * Holds the decrypted reply of the contact-change simulation as Jackson fills it. Unknown JSON
 * keys are ignored on read. Null fields are left out when written, and the rest keep the declared
 * key order.
 */
package com.velvonia.model.networking.services.modificaContattoSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "message", "returnMessages", "payload"})
public class ResponseModificaContattoSimulNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("message")
    private String message;
    // Typed as a plain String, so this key is read only when it holds a JSON scalar.
    @JsonProperty("returnMessages")
    private String returnMessages;
    @JsonProperty("payload")
    private ResponseModificaContattoSimulPayload payload;


    // Creates the payload up front, so getPayload is non-null unless the JSON sets "payload" to
    // null or setPayload(null) is called.
    public ResponseModificaContattoSimulNetwork() {
        this.payload = new ResponseModificaContattoSimulPayload();

    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("returnMessages")
    public String getReturnMessages() {
        return returnMessages;
    }

    @JsonProperty("returnMessages")
    public void setReturnMessages(String returnMessages) {
        this.returnMessages = returnMessages;
    }

    @JsonProperty("payload")
    public ResponseModificaContattoSimulPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseModificaContattoSimulPayload payload) {
        this.payload = payload;
    }

}
