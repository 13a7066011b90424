/*
 * Maps the reply of the contact-edit call: a status code, a message, a return-messages text and a
 * payload object. ignoreUnknown lets extra keys in the reply pass without failing the read.
 */
package com.velvonia.model.networking.services.modificaContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseModificaContattoExeNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("message")
    private String message;
    /**
     * returnMessages is a single String, so the reply must carry text here, not a list or object,
     * for the read to succeed.
     */
    @JsonProperty("returnMessages")
    private String returnMessages;
    /**
     * payload starts as an empty instance, so getPayload returns non-null when the reply omits the
     * key. An explicit JSON null or setPayload(null) replaces it with null.
     */
    @JsonProperty("payload")
    private ResponseModificaContattoExePayload payload = new ResponseModificaContattoExePayload();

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
    public ResponseModificaContattoExePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseModificaContattoExePayload payload) {
        this.payload = payload;
    }
}
