package com.velvonia.model.networking.services.ricercaFilialiGeoloc;

/**
 * Opening hours of a branch on one day. It has the same content as the detail service's Orario, so
 * it extends it; the search reply and the map screens name it in this package.
 */
public class Orario extends com.velvonia.model.networking.services.dettaglioFilialeGeoloc.Orario {

    public Orario() {
        super();
    }
}
