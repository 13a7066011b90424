/*
 * Top-level envelope of the company-list response: an exit code, a message, return messages and a
 * payload holding the company list. Jackson reads it from the decrypted response body. The same
 * object is posted on the event bus, and ServiceListaAziendeNetwork also stores it in the
 * persistent cache. Unknown keys are ignored on read, and null fields are left out on write.
 */
package com.velvonia.model.networking.services.listaAziende;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "exitCode",
    "message",
    "returnMessages",
    "payload"
})
public class ResponseListaAziendeNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("message")
    private String message;

    @JsonProperty("returnMessages")
    private String returnMessages;

    // Created up front, so getPayload is not null when the response has no payload key. When the
    // key is present, Jackson replaces it through setPayload, and an explicit null in the JSON
    // stores null.
    @JsonProperty("payload")
    private ResponseListaAziendePyaload payload = new ResponseListaAziendePyaload();

    /**
     * 
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * 
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * 
     * @return The message
     */
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @param message The message
     */
    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 
     * @return The returnMessages
     */
    @JsonProperty("returnMessages")
    public String getReturnMessages() {
        return returnMessages;
    }

    /**
     * 
     * @param returnMessages The returnMessages
     */
    @JsonProperty("returnMessages")
    public void setReturnMessages(String returnMessages) {
        this.returnMessages = returnMessages;
    }

    /**
     * 
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseListaAziendePyaload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseListaAziendePyaload payload) {
        this.payload = payload;
    }

}
