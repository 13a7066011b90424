/*
 * Request body for the segnaAvvisiLetti call, holding one list of strings under "payload".
 * SegnaAvvisiLettiService serializes it to JSON, encrypts it as the body, and attaches the same
 * list to the success event.
 */
package com.velvonia.model.networking.services.segnaavvisiletti;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "payload"
})
public class SegnaAvvisiLettiRequest {

    // Starts as an empty list, so an untouched request serializes as {"payload":[]}; setting null
    // drops the key because of NON_NULL.
    @JsonProperty("payload")
    private List<String> payload = new ArrayList<String>();

    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public List<String> getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(List<String> payload) {
        this.payload = payload;
    }

}
