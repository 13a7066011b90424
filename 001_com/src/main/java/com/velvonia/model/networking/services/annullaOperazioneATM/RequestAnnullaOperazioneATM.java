/*
 * Outer JSON object for the ATM calls: ServiceAnnullaOperazioneATM turns it into JSON, then
 * encrypts and signs that text before sending it. Its only property is payload, which is left out
 * of the output when null.
 */
package com.velvonia.model.networking.services.annullaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestAnnullaOperazioneATM {

    // Holds the QR-code part of the request; see RequestAnnullaOperazioneATMPayload.
    @JsonProperty("payload")
    private RequestAnnullaOperazioneATMPayload payload;

    @JsonProperty("payload")
    public RequestAnnullaOperazioneATMPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAnnullaOperazioneATMPayload payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "RequestAnnullaOperazioneATM{" +
                "payload=" + payload.toString() +
                '}';
    }
}
