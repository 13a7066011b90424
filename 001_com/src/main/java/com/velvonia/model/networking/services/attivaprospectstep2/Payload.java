/*
 * Payload of the prospect step 2 request, holding the trxots and ots strings. Jackson writes
 * trxots before ots and leaves out either one when it is null, so an empty instance becomes {}.
 */
package com.velvonia.model.networking.services.attivaprospectstep2;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"trxots", "ots"})
public class Payload {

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
