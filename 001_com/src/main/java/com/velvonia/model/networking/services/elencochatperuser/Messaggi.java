package com.velvonia.model.networking.services.elencochatperuser;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A message of a chat with the branch: its id, text, channel it was written from, state ("6" or
 * "LETTO" once read), time of writing (epoch milliseconds) and attachments. sent is worked out by
 * the app, not read from the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Messaggi {

    @JsonProperty("idMessaggio")
    private String idMessaggio;

    @JsonProperty("messaggio")
    private String messaggio;

    @JsonProperty("canale")
    private String canale;

    @JsonProperty("stato")
    private String stato;

    @JsonProperty("dataInserimento")
    private long dataInserimento;

    @JsonProperty("allegati")
    private MessaggioAllegato[] allegati;

    @JsonIgnore
    private boolean sent;

    public String getIdMessaggio() {
        return idMessaggio;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public String getCanale() {
        return canale;
    }

    public String getStato() {
        return stato;
    }

    public long getDataInserimento() {
        return dataInserimento;
    }

    public void setDataInserimento(long dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    public MessaggioAllegato[] getAllegati() {
        return allegati;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
