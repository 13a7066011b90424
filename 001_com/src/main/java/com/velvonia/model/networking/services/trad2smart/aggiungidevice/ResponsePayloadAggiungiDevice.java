package com.velvonia.model.networking.services.trad2smart.aggiungidevice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The one-time codes of the new device: trxots, which step 2 sends back, and the id of the OTS.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "otsId",
        "trxots"
})
public class ResponsePayloadAggiungiDevice {

    @JsonProperty("otsId")
    private String otsId;

    @JsonProperty("trxots")
    private String trxots;

    public ResponsePayloadAggiungiDevice() {
    }

    @JsonProperty("otsId")
    public String getOtsId() {
        return otsId;
    }

    @JsonProperty("trxots")
    public String getTrxots() {
        return trxots;
    }
}
