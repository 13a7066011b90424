/*
 * Response body of the ATM geolocation search, holding the matched ATMs as AtmGeoloc objects from
 * the dettaglioAtm package rather than this package's listaAtmGeoloc class.
 */
package com.velvonia.model.networking.services.ricercaAtmGeoloc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "listaAtmGeoloc"
})
public class ResponseRicercaAtmGeolocPayload {

    // Starts empty, so the getter returns an empty list when the key is absent; an explicit JSON
    // null goes through the setter and leaves the field null.
    @JsonProperty("listaAtmGeoloc")
    private List<AtmGeoloc> listaAtmGeoloc = new ArrayList<>();

    @JsonProperty("listaAtmGeoloc")
    public List<AtmGeoloc> getlistaAtmGeoloc() {
        return listaAtmGeoloc;
    }

    @JsonProperty("listaAtmGeoloc")
    public void setlistaAtmGeoloc(List<AtmGeoloc> listaAtmGeoloc) {
        this.listaAtmGeoloc = listaAtmGeoloc;
    }
}
