/*
 * Outer request object for the confirmation call: Jackson writes it as {"payload":{...}}, and
 * ServiceAttivazioneJiffy serializes it once for both signing and the encrypted body.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestAttivazioneJiffyNetwork {
    @JsonProperty("payload")
    @JsonPropertyOrder({ "payload" })
    private RequestAttivazioneJiffyPayload payload ;

    @JsonProperty("payload")
    public RequestAttivazioneJiffyPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAttivazioneJiffyPayload payload) {
        this.payload = payload;
    }
}
