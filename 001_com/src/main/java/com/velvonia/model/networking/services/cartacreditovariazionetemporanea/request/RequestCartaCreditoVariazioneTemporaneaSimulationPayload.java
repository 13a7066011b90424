/*
 * Carries the simulation request body: three plain strings and two nested objects, a card data
 * object and a credit card limit object, both imported from the detail service's packages. Jackson
 * writes each field under the key in its annotation and omits any that are null, so callers need
 * to set only the fields they use. Unknown keys are ignored when reading.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.DatiCartaDettaglioCartaCredito;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.MassimaleCartaCredito;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCartaCreditoVariazioneTemporaneaSimulationPayload {

    /**
     * The upper-case key "NDG" must match the getter and setter annotations exactly, because
     * Jackson pairs the field, getter and setter through the same explicit name.
     */
    @JsonProperty("NDG")
    private String NDG;

    @JsonProperty("codiceProcedura")
    private String codiceProcedura;

    /**
     * Reuses the request-side card data type of the detail service, so a change to that class also
     * changes the "datiCarta" shape of this body.
     */
    @JsonProperty("datiCarta")
    private DatiCartaDettaglioCartaCredito datiCarta;

    @JsonProperty("livelloMenu")
    private String livelloMenu;

    @JsonProperty("massimaleCartaCredito")
    private MassimaleCartaCredito massimaleCartaCredito;

    @JsonProperty("datiCarta")
    public DatiCartaDettaglioCartaCredito getDatiCarta() {
        return datiCarta;
    }

    @JsonProperty("datiCarta")
    public void setDatiCarta(DatiCartaDettaglioCartaCredito datiCarta) {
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

    @JsonProperty("massimaleCartaCredito")
    public MassimaleCartaCredito getMassimaleCartaCredito() {
        return massimaleCartaCredito;
    }

    @JsonProperty("massimaleCartaCredito")
    public void setMassimaleCartaCredito(MassimaleCartaCredito massimaleCartaCredito) {
        this.massimaleCartaCredito = massimaleCartaCredito;
    }
}
