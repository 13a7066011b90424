package com.velvonia.model.networking.services.prospect.enrollprospect.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The seed that provisions the software token and the id of the transaction the OTP confirms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "seed",
        "trxid"
})
public class ResponseEnrollProspectPayload {

    @JsonProperty("seed")
    private String seed;

    @JsonProperty("trxid")
    private String trxid;

    public ResponseEnrollProspectPayload() {
    }

    @JsonProperty("seed")
    public String getSeed() {
        return seed;
    }

    @JsonProperty("trxid")
    public String getTrxid() {
        return trxid;
    }
}
