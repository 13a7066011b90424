/*
 * Inner body of the check-status-mobile request, with two string fields mapped by Jackson to the
 * "bt" and "abi" keys.
 */
package com.velvonia.model.networking.services.checkstatusmobile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops unset fields: with only abi set, the JSON is {"abi":"..."} with no "bt" key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckStatusMobilePayload {

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("bt")
    public String getBt() {
        return bt;
    }

    @JsonProperty("bt")
    public void setBt(String bt) {
        this.bt = bt;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }
}
