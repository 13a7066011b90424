/*
 * Wraps a modify-PIN NFC device payload in a JSON object with a single "payload" key, left out
 * entirely when the payload is null.
 */
package com.velvonia.model.networking.services.nfc.modifypin.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestModifyPinNfc {

    public RequestModifyPinNfc(){
        super();
    }

    // Holds the given payload reference as is; the payload's device list is built beforehand.
    public RequestModifyPinNfc(PayloadRequestModifyPinNfc payload){
        super();
        this.payload = payload;
    }

    @JsonProperty("payload")
    private PayloadRequestModifyPinNfc payload;

    @JsonProperty("payload")
    public PayloadRequestModifyPinNfc getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadRequestModifyPinNfc payload) {
        this.payload = payload;
    }

}
