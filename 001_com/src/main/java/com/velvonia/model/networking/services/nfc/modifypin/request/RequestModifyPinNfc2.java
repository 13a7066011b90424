/*
 * Same single-"payload" envelope around PayloadRequestModifyPinNfc as RequestModifyPinNfc, kept as
 * a separate type with identical JSON.
 */
package com.velvonia.model.networking.services.nfc.modifypin.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestModifyPinNfc2 {

    public RequestModifyPinNfc2(){
        super();
    }

    // Holds the given payload reference; a null payload makes the envelope serialize as {}.
    public RequestModifyPinNfc2(PayloadRequestModifyPinNfc payload){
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
