/*
 * Envelope of the to-do list response. exitCode is a string, message and returnMessages are kept
 * as untyped objects, and payload holds the Payload with the item list. Any other property that
 * arrives in the JSON is put into additionalProperties by the any-setter rather than causing an
 * unknown-property failure, and the any-getter writes those entries back when the object is
 * serialized. Null fields are omitted on output.
 */
package com.velvonia.model.networking.services.listaToDo;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
        "exitCode",
        "message",
        "returnMessages",
        "payload"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ResponseListaToDo {
    @JsonProperty("exitCode")
    private String exitCode;
    // Declared as Object, so Jackson keeps whatever JSON shape arrives: objects become Maps,
    // arrays become Lists, and scalars become String, Number or Boolean. The same holds for
    // returnMessages.
    @JsonProperty("message")
    private Object message;
    @JsonProperty("payload")
    private Payload payload;
    @JsonProperty("returnMessages")
    private Object returnMessages;
    // Ignored as a property; it is reached only through the any-getter and any-setter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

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
    public void setExitCode(final String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The message
     */
    @JsonProperty("message")
    public Object getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    @JsonProperty("message")
    public void setMessage(final Object message) {
        this.message = message;
    }

    /**
     * @return The returnMessages
     */
    @JsonProperty("returnMessages")
    public Object getReturnMessages() {
        return returnMessages;
    }

    /**
     * @param returnMessages The returnMessages
     */
    @JsonProperty("returnMessages")
    public void setReturnMessages(final Object returnMessages) {
        this.returnMessages = returnMessages;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(final Payload payload) {
        this.payload = payload;
    }

    // Returns the live map; its entries are written as top-level properties next to the declared
    // ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called once for each JSON property that matches none of the declared ones; a repeated name
    // overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(final String name, final Object value) {
        this.additionalProperties.put(name, value);
    }

}
