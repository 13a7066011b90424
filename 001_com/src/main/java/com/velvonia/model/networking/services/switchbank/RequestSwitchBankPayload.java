/*
 * Inner payload of the switch-bank request; Jackson maps its one field to the JSON key "abi"
 * through the annotated field and accessors.
 */
package com.velvonia.model.networking.services.switchbank;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestSwitchBankPayload {

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

}
