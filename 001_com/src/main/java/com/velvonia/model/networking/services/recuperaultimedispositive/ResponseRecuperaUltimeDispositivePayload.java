package com.velvonia.model.networking.services.recuperaultimedispositive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The last operations authorized from the customer's devices.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRecuperaUltimeDispositivePayload {

    @JsonProperty("listaDispositive")
    private ArrayList<Dispositiva> listaDispositive;

    public ArrayList<Dispositiva> getListaDispositive() {
        return listaDispositive;
    }
}
