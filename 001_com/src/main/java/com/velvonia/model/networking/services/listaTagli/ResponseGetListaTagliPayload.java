package com.velvonia.model.networking.services.listaTagli;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The amounts the operator allows and the operator host's session cookie, which the next steps
 * send back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListaTagliPayload {

    @JsonProperty("listaTagli")
    private ArrayList<TaglioRicarica> listaTagli;

    @JsonProperty("bsHostCookie")
    private BsHostCookie bsHostCookie;

    public ArrayList<TaglioRicarica> getListaTagli() {
        return listaTagli;
    }

    public BsHostCookie getBsHostCookie() {
        return bsHostCookie;
    }
}
