/*
 * Models a modify-PIN simulation response with a business "payload" holding the operation id and a
 * separate "techPayload". Jackson fills both from JSON, ignoring unknown keys, and writes payload
 * before techPayload, the reverse of their field order.
 */
package com.velvonia.model.networking.services.nfc.modifypin.response.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload",
        "techPayload"
})
public class ResponseModifyPinNfcSimulation {

    public ResponseModifyPinNfcSimulation(){
        super();
    }

    // Sets only the payload; techPayload stays null and is omitted on serialization until
    // setTechPayload is called.
    public ResponseModifyPinNfcSimulation(PayloadResponseModifyPinNfcSimulation payload){
        super();
        this.payload = payload;
    }

    // Declared before payload, but @JsonPropertyOrder still writes it second.
    @JsonProperty("techPayload")
    private TechPayload techPayload;

    @JsonProperty("payload")
    private PayloadResponseModifyPinNfcSimulation payload;


    @JsonProperty("payload")
    public PayloadResponseModifyPinNfcSimulation getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadResponseModifyPinNfcSimulation payload) {
        this.payload = payload;
    }

    // Null unless the server JSON included "techPayload" or the setter was called.
    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }
}
