/*
 * Wraps the notification payload in a JSON object under the single key "payload"; the field and
 * both accessors carry the same name, so Jackson reads and writes one property.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnline;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classe mappata di una request alla chiamata di "invia notifica applicativo"
 */
public class RequestInviaNotificaFilialeOnline {
    @JsonProperty("payload")
    private RequestInviaNotificaFilialeOnlinePayload payload;

    @JsonProperty("payload")
    public RequestInviaNotificaFilialeOnlinePayload getPayload() {
        return this.payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestInviaNotificaFilialeOnlinePayload payload) {
        this.payload = payload;
    }

}
