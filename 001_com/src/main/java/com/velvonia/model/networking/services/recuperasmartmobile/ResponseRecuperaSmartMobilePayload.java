package com.velvonia.model.networking.services.recuperasmartmobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The OTS to show the customer and the transaction it confirms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "otsId",
        "trxid"
})
public class ResponseRecuperaSmartMobilePayload {

    @JsonProperty("otsId")
    private String otsId;

    @JsonProperty("trxid")
    private String trxid;

    public ResponseRecuperaSmartMobilePayload() {
    }

    @JsonProperty("otsId")
    public String getOtsId() {
        return otsId;
    }

    @JsonProperty("trxid")
    public String getTrxid() {
        return trxid;
    }
}
