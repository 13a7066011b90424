/*
 * Top-level envelope of the check-profile request: it wraps a PayloadRequestCheckProfile under a
 * single "payload" key. Jackson omits that key when the payload is null, so a request made with
 * the no-argument constructor is written as an empty object until setPayload is called.
 */
package com.velvonia.model.networking.services.nfc.checkprofile.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "payload" })
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckProfile {
    @JsonProperty("payload")
    private PayloadRequestCheckProfile payload;

    /**
     * No args constructor for use in serialization
     */
    public RequestCheckProfile() {
    }

    public RequestCheckProfile(PayloadRequestCheckProfile payload) {
        super();
        this.payload = payload;
    }

    @JsonProperty("payload")
    public PayloadRequestCheckProfile getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadRequestCheckProfile payload) {
        this.payload = payload;
    }
}
