package com.velvonia.model.networking.services.getdispoinfo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of getDispoInfo, the information of an operation waiting for the customer's confirmation
 * on this device: its transaction id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetDispoInfoPayload {

    @JsonProperty("trxid")
    private String trxid;

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }
}
