/*
 * Jackson bean for the notification data nested inside
 * RequestCreateCartaVirtualeSimulationPayload, holding idRapporto, descrizioneProdottoAlternativa
 * and flagDisclaimer under JSON keys of the same names.
 */
package com.velvonia.model.networking.services.createcartavirtuale.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops the two String fields from the output when they are unset, and ignoreUnknown lets
 * incoming JSON carry extra keys without failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatiNotificaCarteVirtuali {
    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("descrizioneProdottoAlternativa")
    private String descrizioneProdottoAlternativa;

    /**
     * A primitive boolean is never null, so NON_NULL never omits it: it is written as false unless
     * setFlagDisclaimer(true) was called, and a missing key on input leaves it false.
     */
    @JsonProperty("flagDisclaimer")
    private boolean flagDisclaimer;

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("descrizioneProdottoAlternativa")
    public String getDescrizioneProdottoAlternativa() {
        return descrizioneProdottoAlternativa;
    }

    @JsonProperty("descrizioneProdottoAlternativa")
    public void setDescrizioneProdottoAlternativa(String descrizioneProdottoAlternativa) {
        this.descrizioneProdottoAlternativa = descrizioneProdottoAlternativa;
    }

    @JsonProperty("flagDisclaimer")
    public boolean getFlagDisclaimer() {
        return flagDisclaimer;
    }

    @JsonProperty("flagDisclaimer")
    public void setFlagDisclaimer(boolean flagDisclaimer) {
        this.flagDisclaimer = flagDisclaimer;
    }
}
