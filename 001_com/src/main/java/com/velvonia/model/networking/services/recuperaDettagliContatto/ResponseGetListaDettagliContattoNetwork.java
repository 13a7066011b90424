package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.velvonia.model.Contatto;

import java.util.List;

/**
 * Posted once the details of every contact of a batch have arrived: the same contacts, updated in
 * place with the details read from the server. It is built by the service, not read from JSON.
 */
public class ResponseGetListaDettagliContattoNetwork {

    private List<Contatto> contatti;

    public List<Contatto> getContatti() {
        return contatti;
    }

    public void setContatti(List<Contatto> contatti) {
        this.contatti = contatti;
    }
}
