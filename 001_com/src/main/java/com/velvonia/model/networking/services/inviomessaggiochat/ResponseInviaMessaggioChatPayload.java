/*
 * Describes the message record returned after a send, with its ids, sender and manager codes,
 * channel, state, read and deleted flags, text, inserting user and insertion date, filled by
 * Jackson from the reply's payload object.
 */
package com.velvonia.model.networking.services.inviomessaggiochat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys in the payload are ignored, so extra server fields do not break parsing; NON_NULL
 * only affects writing this object back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseInviaMessaggioChatPayload {

    @JsonProperty("canale")
    private String canale;

    @JsonProperty("codiceNsg")
    private String codiceNsg;

    @JsonProperty("codiceSender")
    private String codiceSender;

    // Primitive boolean: if the reply omits eliminato it reads as false, so a missing flag and an
    // explicit false cannot be told apart.
    @JsonProperty("eliminato")
    private boolean eliminato;

    @JsonProperty("idComunicazione")
    private String idComunicazione;

    // Boxed Integer, so a missing idMessaggio stays null rather than 0; callers must check for
    // null before unboxing, or a NullPointerException follows.
    @JsonProperty("idMessaggio")
    private Integer idMessaggio;

    // Like eliminato, a primitive boolean that defaults to false when the key is absent.
    @JsonProperty("letto")
    private boolean letto;

    @JsonProperty("stato")
    private String stato;

    @JsonProperty("utenteInserimento")
    private String utenteInserimento;

    @JsonProperty("messaggio")
    private String messaggio;

    @JsonProperty("codiceGestore")
    private String codiceGestore;

    // Boxed like idMessaggio: null when absent, and dropped from output by NON_NULL.
    @JsonProperty("userId")
    private Integer userId;

    // Kept as the raw String from the reply; no date parsing happens here, so any format check or
    // conversion is up to the reader.
    @JsonProperty("dataInserimento")
    private String dataInserimento;


    // Accessors only copy the field in and out; the is-prefixed getters on the booleans return
    // false for flags the reply did not carry.
    public String getDataInserimento() {
        return dataInserimento;
    }

    public void setDataInserimento(String dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    public boolean isLetto() {
        return letto;
    }

    public void setLetto(boolean letto) {
        this.letto = letto;
    }

    public String getCanale() {
        return canale;
    }

    public void setCanale(String canale) {
        this.canale = canale;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public String getUtenteInserimento() {
        return utenteInserimento;
    }

    public void setUtenteInserimento(String utenteInserimento) {
        this.utenteInserimento = utenteInserimento;
    }

    public String getCodiceNsg() {
        return codiceNsg;
    }

    public void setCodiceNsg(String codiceNsg) {
        this.codiceNsg = codiceNsg;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public String getCodiceSender() {
        return codiceSender;
    }

    public void setCodiceSender(String codiceSender) {
        this.codiceSender = codiceSender;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public boolean isEliminato() {
        return eliminato;
    }

    public void setEliminato(boolean eliminato) {
        this.eliminato = eliminato;
    }

    public String getCodiceGestore() {
        return codiceGestore;
    }

    public void setCodiceGestore(String codiceGestore) {
        this.codiceGestore = codiceGestore;
    }

    public Integer getIdMessaggio() {
        return idMessaggio;
    }

    public void setIdMessaggio(Integer idMessaggio) {
        this.idMessaggio = idMessaggio;
    }

    public String getIdComunicazione() {
        return idComunicazione;
    }

    public void setIdComunicazione(String idComunicazione) {
        this.idComunicazione = idComunicazione;
    }
}
