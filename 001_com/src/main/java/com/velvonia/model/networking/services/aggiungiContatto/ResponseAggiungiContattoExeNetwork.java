/*
 * Decoded reply of the add-contact call, built by Jackson from the decrypted response and posted
 * on the event bus. It carries an exit code, a message, return messages kept as a raw string, and
 * a payload with the new contact's id.
 */
package com.velvonia.model.networking.services.aggiungiContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown server keys are skipped instead of failing the parse, and null fields are left out when
 * this object is serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {
        "exitCode",
        "message",
        "returnMessages",
        "payload"
})
public class ResponseAggiungiContattoExeNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("message")
    private String message;
    @JsonProperty("returnMessages")
    private String returnMessages;
    @JsonProperty("payload")
    private ResponseAggiungiContattoExePayload payload ;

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
    public ResponseAggiungiContattoExePayload getPayload() {
        return payload;
    }

    // Starts with an empty payload so getPayload is not null for replies lacking that key; an
    // explicit JSON null still replaces it through setPayload.
    public ResponseAggiungiContattoExeNetwork() {
        this.payload = new ResponseAggiungiContattoExePayload();
    }


    @JsonProperty("payload")
    public void setPayload(ResponseAggiungiContattoExePayload payload) {
        this.payload = payload;
    }
}
