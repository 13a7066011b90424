/*
 * Payload of the simulation request: three optional strings, a DatiCartaDettaglioCartaDebito and a
 * list of CartaDebitoMassimaleItem, each written under its @JsonProperty name. Those two types
 * come from the request and response subpackages of the dettagliocartadebitovariazionetemporanea
 * package. Null fields are omitted from the JSON, but the list starts empty rather than null, so
 * it appears as [] unless set to null.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.DatiCartaDettaglioCartaDebito;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.CartaDebitoMassimaleItem;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCartaDebitoVariazioneTemporaneaSimulationPayload {

    @JsonProperty("livelloMenu")
    private String livelloMenu;

    @JsonProperty("codiceProcedura")
    private String codiceProcedura;

    /**
     * Without the explicit key, Jackson would name this property ndg after getNDG instead of NDG.
     */
    @JsonProperty("NDG")
    private String NDG;

    @JsonProperty("datiCarta")
    private DatiCartaDettaglioCartaDebito datiCarta;

    /**
     * Starting with an empty ArrayList lets callers add items through getMassimaliDebitoList()
     * without a null check. The getter returns this same list, so additions reach the serialised
     * request.
     */
    @JsonProperty("massimaliDebitoList")
    private List<CartaDebitoMassimaleItem> massimaliDebitoList = new ArrayList<>();


    @JsonProperty("datiCarta")
    public DatiCartaDettaglioCartaDebito getDatiCarta() {
        return datiCarta;
    }
    @JsonProperty("datiCarta")
    public void setDatiCarta(DatiCartaDettaglioCartaDebito datiCarta) {
        this.datiCarta = datiCarta;
    }
    @JsonProperty("livelloMenu")
    public String getLivelloMenu() {
        return livelloMenu;
    }
    @JsonProperty("livelloMenu")
    public void setLivelloMenu(String livelloMenu) {
        this.livelloMenu = livelloMenu;
    }
    @JsonProperty("codiceProcedura")
    public String getCodiceProcedura() {
        return codiceProcedura;
    }
    @JsonProperty("codiceProcedura")
    public void setCodiceProcedura(String codiceProcedura) {
        this.codiceProcedura = codiceProcedura;
    }
    @JsonProperty("NDG")
    public String getNDG() {
        return NDG;
    }
    @JsonProperty("NDG")
    public void setNDG(String NDG) {
        this.NDG = NDG;
    }
    @JsonProperty("massimaliDebitoList")
    public List<CartaDebitoMassimaleItem> getMassimaliDebitoList() {
        return massimaliDebitoList;
    }
    /**
     * Replaces the list reference outright. Passing null makes NON_NULL drop the key, whereas an
     * empty list is still written as "massimaliDebitoList":[].
     */
    @JsonProperty("massimaliDebitoList")
    public void setMassimaliDebitoList(List<CartaDebitoMassimaleItem> massimaliDebitoList) {
        this.massimaliDebitoList = massimaliDebitoList;
    }
}
