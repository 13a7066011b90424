package com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The suggested amounts, as whole numbers in text, under "listaTagli" as in the prelogin reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDepositOrWithdrawalCutsTargetPayload {

    @JsonProperty("listaTagli")
    private String[] listCuts;

    public ResponseDepositOrWithdrawalCutsTargetPayload() {
    }

    @JsonProperty("listaTagli")
    public String[] getListCuts() {
        return listCuts;
    }
}
