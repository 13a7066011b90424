package com.velvonia.model.networking.services.logout;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply of the logout call. Subscribers only need the event itself, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseLogout {

    public ResponseLogout() {
    }
}
