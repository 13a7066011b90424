/*
 * Payload of the getRibaInScadenza reply: two day counts (giorniValuta, giorniAddebito) and the
 * list of RibaItem entries.
 */
package com.velvonia.model.networking.services.riba.getribainscadenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.riba.RibaItem;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseGetRibaInScadenzaPayload {

    @JsonProperty("giorniValuta")
    private long giorniValuta;

    @JsonProperty("giorniAddebito")
    private long giorniAddebito;

    /**
     * Starts as an empty list, so a reply without listaRiba still yields a non-null list. An
     * explicit JSON null would replace it with null through the setter.
     */
    @JsonProperty("listaRiba")
    private List<RibaItem> listaRiba = new ArrayList<>();

    public long getGiorniValuta() {
        return giorniValuta;
    }

    public void setGiorniValuta(long giorniValuta) {
        this.giorniValuta = giorniValuta;
    }

    public long getGiorniAddebito() {
        return giorniAddebito;
    }

    public void setGiorniAddebito(long giorniAddebito) {
        this.giorniAddebito = giorniAddebito;
    }

    public List<RibaItem> getListaRiba() {
        return listaRiba;
    }

    public void setListaRiba(List<RibaItem> listaRiba) {
        this.listaRiba = listaRiba;
    }

}
