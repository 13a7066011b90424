package com.velvonia.model.networking.services.sbloccocarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The card to unblock: its number, its id, the position and the holder it belongs to, and its
 * type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "numeroCarta",
        "identificativoCarta",
        "identificativoPosizione",
        "identificativoTitolare",
        "tipologia"
})
public class DatiSbloccoCarta {

    @JsonProperty("numeroCarta")
    private String numeroCarta;

    @JsonProperty("identificativoCarta")
    private String identificativoCarta;

    @JsonProperty("identificativoPosizione")
    private String identificativoPosizione;

    @JsonProperty("identificativoTitolare")
    private String identificativoTitolare;

    @JsonProperty("tipologia")
    private TipologiaSbloccoCarta tipologia;

    public DatiSbloccoCarta() {
    }

    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    @JsonProperty("identificativoCarta")
    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    @JsonProperty("identificativoPosizione")
    public void setIdentificativoPosizione(String identificativoPosizione) {
        this.identificativoPosizione = identificativoPosizione;
    }

    @JsonProperty("identificativoTitolare")
    public void setIdentificativoTitolare(String identificativoTitolare) {
        this.identificativoTitolare = identificativoTitolare;
    }

    @JsonProperty("tipologia")
    public void setTipologia(TipologiaSbloccoCarta tipologia) {
        this.tipologia = tipologia;
    }
}
