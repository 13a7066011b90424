/*
 * Request body for the status VOtp call, holding only an empty payload object under the payload
 * key.
 */
package com.velvonia.model.networking.services.getstatusvotp;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestStatusVOtp {

    @JsonProperty("payload")
    public EmptyPayload payload = new EmptyPayload();

    public class EmptyPayload {
        public EmptyPayload() {
        }
    }

    public RequestStatusVOtp() {
    }

}
