/*
 * Request payload carrying the card data plus two string codes, livelloMenu and codiceProcedura.
 * Each value is written under its own JSON key and omitted when null.
 */
package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDettaglioCartaCreditoVariazioneTemporaneaPayload {
    /**
     * Serialized as a nested JSON object inside payload, and its own NON_NULL setting decides
     * which card fields appear.
     */
    @JsonProperty("datiCarta")
    private DatiCartaDettaglioCartaCredito datiCarta;
    /**
     * Passed through unchanged, because nothing in this class validates or defaults these strings
     * before serialization.
     */
    @JsonProperty("livelloMenu")
    private String livelloMenu;
    @JsonProperty("codiceProcedura")
    private String codiceProcedura;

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
}
