/*
 * Jackson model of the inner request payload, with two String fields written in the order trxots
 * then ots. Because of NON_NULL, a field left null is dropped from the JSON entirely rather than
 * sent as null. For example, setting only ots yields {"ots":"123"}.
 */
package com.velvonia.model.networking.services.prospect.attivaprospectstep2.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "trxots",
        "ots"
})
public class RequestAttivaProspectStep2Payload {

    @JsonProperty("trxots")
    private String trxots;
    @JsonProperty("ots")
    private String ots;

    @JsonProperty("trxots")
    public String getTrxots() {
        return trxots;
    }

    @JsonProperty("trxots")
    public void setTrxots(String trxots) {
        this.trxots = trxots;
    }

    @JsonProperty("ots")
    public String getOts() {
        return ots;
    }

    @JsonProperty("ots")
    public void setOts(String ots) {
        this.ots = ots;
    }

}
