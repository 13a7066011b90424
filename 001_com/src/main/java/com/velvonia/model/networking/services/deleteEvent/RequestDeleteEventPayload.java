package com.velvonia.model.networking.services.deleteEvent;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The event to remove: its id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDeleteEventPayload {

    @JsonProperty("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
