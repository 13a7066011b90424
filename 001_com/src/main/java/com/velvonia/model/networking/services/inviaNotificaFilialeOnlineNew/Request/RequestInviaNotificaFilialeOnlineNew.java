/*
 * Top-level request body that puts the payload object under the JSON key "payload". The
 * capitalized field and both accessors carry the same annotation, so Jackson treats them as one
 * property.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestInviaNotificaFilialeOnlineNew {

    @JsonProperty("payload")
    private PayloadRequestInviaNotificaFilialeOnlineNew Payload;

    // region Getters & Setters

    @JsonProperty("payload")
    public PayloadRequestInviaNotificaFilialeOnlineNew getPayload() {
        return Payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadRequestInviaNotificaFilialeOnlineNew prinfon) {
        this.Payload = prinfon;
    }

    // endregion
}
