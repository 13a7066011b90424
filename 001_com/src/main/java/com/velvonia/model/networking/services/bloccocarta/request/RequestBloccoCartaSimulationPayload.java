/*
 * Holds the body of a card-block simulation request in the form Jackson reads and writes, with
 * each field and its accessor pair bound to one JSON key. Keys the class does not know are dropped
 * when reading, and reference fields that are null are left out when writing.
 */
package com.velvonia.model.networking.services.bloccocarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestBloccoCartaSimulationPayload {

    @JsonProperty("tipoBlocco")
    private String tipoBlocco;
    /**
     * datiCarta and datiBlocco are nested objects serialised through their own mappings; each is
     * omitted from the output while it is null.
     */
    @JsonProperty("datiCarta")
    private BloccoCartaDatiCarta datiCarta;
    @JsonProperty("datiBlocco")
    private BloccoCartaDatiBlocco datiBlocco;
    @JsonProperty("livelloMenu")
    private String livelloMenu;
    @JsonProperty("codiceProcedura")
    private String codiceProcedura;
    /**
     * NDG is a primitive, so the NON_NULL rule never drops it: a payload whose NDG was never set
     * is still written with NDG 0.
     */
    @JsonProperty("NDG")
    private long NDG;

    @JsonProperty("tipoBlocco")
    public String getTipoBlocco() {
        return tipoBlocco;
    }

    @JsonProperty("tipoBlocco")
    public void setTipoBlocco(String tipoBlocco) {
        this.tipoBlocco = tipoBlocco;
    }

    @JsonProperty("datiCarta")
    public BloccoCartaDatiCarta getDatiCarta() {
        return datiCarta;
    }

    @JsonProperty("datiCarta")
    public void setDatiCarta(BloccoCartaDatiCarta datiCarta) {
        this.datiCarta = datiCarta;
    }

    @JsonProperty("datiBlocco")
    public BloccoCartaDatiBlocco getDatiBlocco() {
        return datiBlocco;
    }

    @JsonProperty("datiBlocco")
    public void setDatiBlocco(BloccoCartaDatiBlocco datiBlocco) {
        this.datiBlocco = datiBlocco;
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
    public Long getNDG() {
        return NDG;
    }

    /**
     * The boxed parameter is unboxed into the primitive field, so passing null throws a
     * NullPointerException instead of clearing the value.
     */
    @JsonProperty("NDG")
    public void setNDG(Long NDG) {
        this.NDG = NDG;
    }

}
