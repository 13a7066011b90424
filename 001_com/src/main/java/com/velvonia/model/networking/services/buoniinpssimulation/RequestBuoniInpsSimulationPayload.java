/*
 * Body of the voucher simulation request, which Jackson serializes with its four properties in the
 * order given by JsonPropertyOrder. The voucher list holds Buono items, whose client-only fields
 * Jackson ignores.
 */
package com.velvonia.model.networking.services.buoniinpssimulation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({
        "idRapporto",
        "listaBuoni",
        "numeroCellulare",
        "flagInformativa"
})
public class RequestBuoniInpsSimulationPayload   {

    @JsonProperty("idRapporto")
    private String idRapporto;

    // Starts as an empty list, so a new payload serializes the list as an empty array rather than
    // null. setListaBuoni can still replace it with null.
    @JsonProperty("listaBuoni")
    private List<Buono> listaBuoni = new ArrayList<>();

    @JsonProperty("numeroCellulare")

    private String numeroCellulare;

    // Primitive, so it is false until set and is always present in the JSON.
    @JsonProperty("flagInformativa")
    private boolean flagInformativa;

    public RequestBuoniInpsSimulationPayload() {
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public String getNumeroCellulare() {
        return numeroCellulare;
    }

    public void setNumeroCellulare(String numeroCellulare) {
        this.numeroCellulare = numeroCellulare;
    }

    public boolean isFlagInformativa() {
        return flagInformativa;
    }

    public void setFlagInformativa(boolean flagInformativa) {
        this.flagInformativa = flagInformativa;
    }

    public List<Buono> getListaBuoni() {
        return listaBuoni;
    }

    public void setListaBuoni(List<Buono> listaBuoni) {
        this.listaBuoni = listaBuoni;
    }


}
