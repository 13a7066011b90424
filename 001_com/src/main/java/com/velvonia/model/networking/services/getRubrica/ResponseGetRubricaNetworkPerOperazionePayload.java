/*
 * Inner object of the per-operation response, holding the contacts under listaContatti as the same
 * contact type the plain rubrica list uses.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"listaContatti"})
public class ResponseGetRubricaNetworkPerOperazionePayload {

    // region Properties

    @JsonProperty("listaContatti")
    private ArrayList<ResponseGetRubricaNetworkPayloadElement> listaContatti;

    // endregion Properties

    // region Getters and Setters

    public ArrayList<ResponseGetRubricaNetworkPayloadElement> getListaContatti() {
        // Returns the list itself, or null if listaContatti was absent; an empty JSON array gives
        // an empty list.
        return listaContatti;
    }

    public void setListaContatti(ArrayList<ResponseGetRubricaNetworkPayloadElement> listaContatti) {
        this.listaContatti = listaContatti;
    }

    // endregion Getters and Setters

}
