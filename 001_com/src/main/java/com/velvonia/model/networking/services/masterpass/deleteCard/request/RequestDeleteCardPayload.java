package com.velvonia.model.networking.services.masterpass.deleteCard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of the card removal request. No screen sends this call, so no field is set on it; the
 * class exists because RequestDeleteCard names it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDeleteCardPayload {

    public RequestDeleteCardPayload() {
    }
}
