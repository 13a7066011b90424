/*
 * Outer object of the modify-HCE-card simulation reply, pairing the "payload" body of type
 * PayloadResponseModifyHceCardNfcSimulation with a "techPayload" object of type TechPayload.
 * Jackson ignores unknown keys on read and skips null fields on write. On output it emits payload
 * before techPayload, as @JsonPropertyOrder requires, even though the fields are declared in the
 * other order.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.response.simulation;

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
public class ResponseModifyHceCardNfcSimulation {

    @JsonProperty("techPayload")
    private TechPayload techPayload;
    @JsonProperty("payload")
    private PayloadResponseModifyHceCardNfcSimulation payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseModifyHceCardNfcSimulation() {
    }

    // Sets only the payload; techPayload stays null until setTechPayload is called or Jackson
    // fills it from JSON.
    public ResponseModifyHceCardNfcSimulation(PayloadResponseModifyHceCardNfcSimulation payload) {
        this.payload = payload;
    }

    @JsonProperty("payload")
    public PayloadResponseModifyHceCardNfcSimulation getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadResponseModifyHceCardNfcSimulation payload) {
        this.payload = payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }


}
