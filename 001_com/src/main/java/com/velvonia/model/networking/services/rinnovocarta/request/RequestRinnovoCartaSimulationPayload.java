package com.velvonia.model.networking.services.rinnovocarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The card to renew (holder, user, PAN, device and product), how and where it is delivered, the
 * security procedure of the operation, and the contacts for the courtesy messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceFiscale",
        "utente",
        "pan",
        "idDispositivoReale",
        "codiceProdotto",
        "descrizioneProdotto",
        "modalitaConsegna",
        "sicuProc",
        "sicuMenu",
        "tipoOperazione",
        "email",
        "smsCortesia"
})
public class RequestRinnovoCartaSimulationPayload {

    @JsonProperty("codiceFiscale")
    private String codiceFiscale;

    @JsonProperty("utente")
    private String utente;

    @JsonProperty("pan")
    private String pan;

    @JsonProperty("idDispositivoReale")
    private Long idDispositivoReale;

    @JsonProperty("codiceProdotto")
    private String codiceProdotto;

    @JsonProperty("descrizioneProdotto")
    private String descrizioneProdotto;

    @JsonProperty("modalitaConsegna")
    private RinnovoCartaModalitaConsegna modalitaConsegna;

    @JsonProperty("sicuProc")
    private String sicuProc;

    @JsonProperty("sicuMenu")
    private String sicuMenu;

    @JsonProperty("tipoOperazione")
    private String tipoOperazione;

    @JsonProperty("email")
    private String email;

    @JsonProperty("smsCortesia")
    private String smsCortesia;

    public RequestRinnovoCartaSimulationPayload() {
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("utente")
    public void setUtente(String utente) {
        this.utente = utente;
    }

    @JsonProperty("pan")
    public void setPan(String pan) {
        this.pan = pan;
    }

    @JsonProperty("idDispositivoReale")
    public void setIdDispositivoReale(Long idDispositivoReale) {
        this.idDispositivoReale = idDispositivoReale;
    }

    @JsonProperty("codiceProdotto")
    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    @JsonProperty("descrizioneProdotto")
    public void setDescrizioneProdotto(String descrizioneProdotto) {
        this.descrizioneProdotto = descrizioneProdotto;
    }

    @JsonProperty("modalitaConsegna")
    public void setModalitaConsegna(RinnovoCartaModalitaConsegna modalitaConsegna) {
        this.modalitaConsegna = modalitaConsegna;
    }

    @JsonProperty("sicuProc")
    public void setSicuProc(String sicuProc) {
        this.sicuProc = sicuProc;
    }

    @JsonProperty("sicuMenu")
    public void setSicuMenu(String sicuMenu) {
        this.sicuMenu = sicuMenu;
    }

    @JsonProperty("tipoOperazione")
    public void setTipoOperazione(String tipoOperazione) {
        this.tipoOperazione = tipoOperazione;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("smsCortesia")
    public void setSmsCortesia(String smsCortesia) {
        this.smsCortesia = smsCortesia;
    }
}
