/*
 * Jackson-bound body of the daily and monthly limits reply: four daily and monthly Limite values,
 * a per-operation maximum Limite, an untyped updated service profile, a flag and a daily
 * operations count. Each field is reached through its annotated getter and setter pair, so the
 * JSON key names live in the annotations and not in the Java names.
 */
package com.velvonia.model.networking.services.getdailymothlylimits;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops null object fields when this is written as JSON, but the boolean and int fields
 * are primitives and so are always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "updatedServiceProfile",
    "limiteGiornaliero",
    "limiteMensile",
    "residuoGiornaliero",
    "residuoMensile",
    "importoMassimoOperazione",
    "residuoEsistente",
    "operazioniGiornaliere"
})
public class ResponseGetDailyMonthlyLimitsPayload {

    // Typed as Object, so Jackson binds whatever JSON shape arrives into generic maps, lists,
    // strings, numbers or booleans, and callers must inspect the runtime type.
    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;
    @JsonProperty("limiteGiornaliero")
    private Limite limiteGiornaliero;
    @JsonProperty("limiteMensile")
    private Limite limiteMensile;
    @JsonProperty("residuoGiornaliero")
    private Limite residuoGiornaliero;
    @JsonProperty("residuoMensile")
    private Limite residuoMensile;
    @JsonProperty("importoMassimoOperazione")
    private Limite importoMassimoOperazione;
    // Primitive, so a reply missing this key leaves it false, which looks the same as an explicit
    // false.
    @JsonProperty("residuoEsistente")
    private boolean residuoEsistente;
    // Primitive, so a missing key leaves it 0, and zero operations and an absent count look the
    // same.
    @JsonProperty("operazioniGiornaliere")
    private int operazioniGiornaliere;

    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("limiteGiornaliero")
    public Limite getLimiteGiornaliero() {
        return limiteGiornaliero;
    }

    @JsonProperty("limiteGiornaliero")
    public void setLimiteGiornaliero(Limite limiteGiornaliero) {
        this.limiteGiornaliero = limiteGiornaliero;
    }

    @JsonProperty("limiteMensile")
    public Limite getLimiteMensile() {
        return limiteMensile;
    }

    @JsonProperty("limiteMensile")
    public void setLimiteMensile(Limite limiteMensile) {
        this.limiteMensile = limiteMensile;
    }

    @JsonProperty("residuoGiornaliero")
    public Limite getResiduoGiornaliero() {
        return residuoGiornaliero;
    }

    @JsonProperty("residuoGiornaliero")
    public void setResiduoGiornaliero(Limite residuoGiornaliero) {
        this.residuoGiornaliero = residuoGiornaliero;
    }

    @JsonProperty("residuoMensile")
    public Limite getResiduoMensile() {
        return residuoMensile;
    }

    @JsonProperty("residuoMensile")
    public void setResiduoMensile(Limite residuoMensile) {
        this.residuoMensile = residuoMensile;
    }

    @JsonProperty("importoMassimoOperazione")
    public Limite getImportoMassimoOperazione() {return importoMassimoOperazione;}

    @JsonProperty("importoMassimoOperazione")
    public void setImportoMassimoOperazione(Limite importoMassimoOperazione) {this.importoMassimoOperazione = importoMassimoOperazione;}


    @JsonProperty("residuoEsistente")
    public boolean isResiduoEsistente() {
        return residuoEsistente;
    }

    @JsonProperty("residuoEsistente")
    public void setResiduoEsistente(boolean residuoEsistente) {
        this.residuoEsistente = residuoEsistente;
    }

    @JsonProperty("operazioniGiornaliere")
    public int getOperazioniGiornaliere() {
        return operazioniGiornaliere;
    }

    @JsonProperty("operazioniGiornaliere")
    public void setOperazioniGiornaliere(int operazioniGiornaliere) {
        this.operazioniGiornaliere = operazioniGiornaliere;
    }



}
