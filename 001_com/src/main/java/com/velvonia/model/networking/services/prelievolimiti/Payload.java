package com.velvonia.model.networking.services.prelievolimiti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The withdrawal and payment limits of the customer, one entry per group and channel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Payload {

    @JsonProperty("listaLimiti")
    private List<ListaLimiti> listaLimiti;

    public Payload() {
    }

    @JsonProperty("listaLimiti")
    public List<ListaLimiti> getListaLimiti() {
        return listaLimiti;
    }

    @JsonProperty("listaLimiti")
    public void setListaLimiti(List<ListaLimiti> listaLimiti) {
        this.listaLimiti = listaLimiti;
    }
}
