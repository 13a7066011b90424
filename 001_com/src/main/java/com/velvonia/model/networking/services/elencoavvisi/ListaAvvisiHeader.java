package com.velvonia.model.networking.services.elencoavvisi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Header entry of the notice list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaAvvisiHeader {

}
