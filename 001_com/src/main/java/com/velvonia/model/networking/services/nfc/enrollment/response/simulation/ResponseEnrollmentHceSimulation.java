/*
 * Jackson mapping for a reply made of a nested payload object and a TechPayload, written in that
 * order. Fields the class does not declare are ignored when reading, and either field is omitted
 * from the output while null.
 */
package com.velvonia.model.networking.services.nfc.enrollment.response.simulation;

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
public class ResponseEnrollmentHceSimulation {

    public ResponseEnrollmentHceSimulation(){

    }

    // Sets only payload; techPayload stays null until setTechPayload is called, so output from
    // this object has no techPayload key until then.
    public ResponseEnrollmentHceSimulation(PayloadResponseEnrollmentHceSimulation payload){
        this.payload = payload;
    }

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    @JsonProperty("payload")
    private PayloadResponseEnrollmentHceSimulation payload;

    @JsonProperty("payload")
    public PayloadResponseEnrollmentHceSimulation getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadResponseEnrollmentHceSimulation payload) {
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
