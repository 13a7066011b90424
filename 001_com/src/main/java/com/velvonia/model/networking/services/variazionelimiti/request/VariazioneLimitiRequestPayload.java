/*
 * JSON body model for a limits change: the OTS and OTP fields, the list of limits, the operation
 * id and the push flag, written in the declared order.
 */
package com.velvonia.model.networking.services.variazionelimiti.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.prelievolimiti.ListaLimiti;

import java.util.ArrayList;
import java.util.List;

/**
 * Null fields are omitted from the output, but an empty list is not null, so listaLimiti still
 * appears as an empty array.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "OTS",
        "OTP",
        "listaLimiti",
        "idOp",
        "push"
})
public class VariazioneLimitiRequestPayload {

    @JsonProperty("OTS")
    private String oTS;
    @JsonProperty("OTP")
    private String oTP;
    // Starts as an empty list, so the getter returns a non-null list that callers can add to until
    // the setter replaces it.
    @JsonProperty("listaLimiti")
    private List<ListaLimiti> listaLimiti = new ArrayList<ListaLimiti>();

    @JsonProperty("idOp")
    private String idOp;

    // Kept as a String rather than a boolean, so it is serialized as whatever text the caller
    // sets.
    @JsonProperty("push")
    private String push;

    @JsonProperty("OTS")
    public String getOTS() {
        return oTS;
    }

    @JsonProperty("OTS")
    public void setOTS(String oTS) {
        this.oTS = oTS;
    }

    @JsonProperty("OTP")
    public String getOTP() {
        return oTP;
    }

    @JsonProperty("OTP")
    public void setOTP(String oTP) {
        this.oTP = oTP;
    }

    @JsonProperty("listaLimiti")
    public List<ListaLimiti> getListaLimiti() {
        return listaLimiti;
    }


    // Stores the caller's list reference; passing null removes the field from the JSON.
    @JsonProperty("listaLimiti")
    public void setListaLimiti(List<ListaLimiti> listaLimiti) {
        this.listaLimiti = listaLimiti;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("push")
    public String getPush() {
        return push;
    }

    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }

}
