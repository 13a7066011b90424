/*
 * Wraps a modify-PIN execution payload (operation id and OTP) in a JSON object under "payload",
 * omitted when null.
 */
package com.velvonia.model.networking.services.nfc.modifypin.request.execution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestModifyPinNfcExecution {

    public RequestModifyPinNfcExecution(){
        super();
    }

    // Keeps the payload reference given; it is not copied.
    public RequestModifyPinNfcExecution(PayloadRequestModifyPinExecution payload){
        super();
        this.payload = payload;
    }

    @JsonProperty("payload")
    private PayloadRequestModifyPinExecution payload;

    @JsonProperty("payload")
    public PayloadRequestModifyPinExecution getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadRequestModifyPinExecution payload) {
        this.payload = payload;
    }

}
