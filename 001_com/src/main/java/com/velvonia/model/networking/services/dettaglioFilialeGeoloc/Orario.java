/*
 * One day's opening times for a branch, as held in FilialeGeoloc's orari and orariCassa lists.
 * Every time is kept as a string exactly as received, with no parsing or checking, and null fields
 * are left out on writing.
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Orario {

    /**
     * Unlike the other read-side classes here, this class has no ignoreUnknown annotation, so
     * whether an unknown key fails reading depends on how the reading mapper is configured.
     */
    @JsonProperty("chiave")
    private String chiave;

    @JsonProperty("giorno")
    private String giorno;

    @JsonProperty("oraApertura")
    private String oraApertura;

    @JsonProperty("oraChiusura")
    private String oraChiusura;

    /**
     * The pause fields are null when their keys are absent, so readers must check both before
     * building a break interval.
     */
    @JsonProperty("oraInizioPausa")
    private String oraInizioPausa;

    @JsonProperty("oraFinePausa")
    private String oraFinePausa;

    public String getChiave() {
        return chiave;
    }

    public String getGiorno() {
        return giorno;
    }

    public String getOraApertura() {
        return oraApertura;
    }

    public String getOraChiusura() {
        return oraChiusura;
    }

    public String getOraInizioPausa() {
        return oraInizioPausa;
    }

    public String getOraFinePausa() {
        return oraFinePausa;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    public void setGiorno(String giorno) {
        this.giorno = giorno;
    }

    public void setOraApertura(String oraApertura) {
        this.oraApertura = oraApertura;
    }

    public void setOraChiusura(String oraChiusura) {
        this.oraChiusura = oraChiusura;
    }

    public void setOraInizioPausa(String oraInizioPausa) {
        this.oraInizioPausa = oraInizioPausa;
    }

    public void setOraFinePausa(String oraFinePausa) {
        this.oraFinePausa = oraFinePausa;
    }
}
