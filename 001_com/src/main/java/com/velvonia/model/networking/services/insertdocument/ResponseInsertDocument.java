/*
 * Reply body of the insert-document call. ServiceInsertDocument's callback is given this type to
 * parse into and posts the result unchanged on the bus. It holds three strings, exitCode, message
 * and returnMessages, with no logic beyond getters and setters.
 */
package com.velvonia.model.networking.services.insertdocument;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL affects only writing; after reading, any field absent from the reply stays null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseInsertDocument {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("message")
    private String message;
    /**
     * returnMessages is mapped as one string, not as a collection.
     */
    @JsonProperty("returnMessages")
    private String returnMessages;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The message
     */
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The returnMessages
     */
    @JsonProperty("returnMessages")
    public String getReturnMessages() {
        return returnMessages;
    }

    /**
     * @param returnMessages The returnMessages
     */
    @JsonProperty("returnMessages")
    public void setReturnMessages(String returnMessages) {
        this.returnMessages = returnMessages;
    }
}
