/*
 * Maps the server's reply to an event list call: the payload plus an exit code and a message, with
 * unknown keys ignored.
 */
package com.velvonia.model.networking.services.agendaeventlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseEventList {

    /**
     * payload stays null when the reply has no payload key, so readers must check it before use,
     * for example on an error reply.
     */
    @JsonProperty("payload")
    private ResponseEventListPayload payload;

    /**
     * Esito della chiamata
     **/
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * message is a free-text companion to exitCode, exposed through its own getter and setter.
     */
    @JsonProperty("message")
    private String message;

    @JsonProperty("returnMessages")
    private ErrorNetwork.ReturnMessages returnMessages;


    public String getExitCode() {
        return exitCode;
    }

    public ResponseEventListPayload getPayload() {
        return payload;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public void setPayload(ResponseEventListPayload payload) {
        this.payload = payload;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
