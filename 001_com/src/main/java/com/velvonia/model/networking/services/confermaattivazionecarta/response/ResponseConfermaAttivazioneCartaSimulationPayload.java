/*
 * Holds the simulation result fields esito and noticeUnique together with an operation identifier,
 * all as plain strings taken from the simulation response payload.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaAttivazioneCartaSimulationPayload {

    /**
     * Each value stays null when its key is missing from the response, and NON_NULL drops it again
     * on output.
     */
    @JsonProperty("esito")
    private String esito;
    @JsonProperty("noticeUnique")
    private String noticeUnique;
    /**
     * The field annotation names the key idOp, the same key used in the confirmation request
     * payload.
     */
    @JsonProperty("idOp")
    private String idOperazione;

    @JsonProperty("esito")
    public String getEsito() {
        return this.esito;
    }

    @JsonProperty("esito")
    public void setEsito(String esito) {
        this.esito = esito;
    }

    @JsonProperty("noticeUnique")
    public String getNoticeUnique() {
        return this.noticeUnique;
    }

    @JsonProperty("noticeUnique")
    public void setNoticeUnique(String noticeUnique) {
        this.noticeUnique = noticeUnique;
    }

    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return this.idOperazione;
    }

    @JsonProperty("idOperazione")
    public void setIdOperazione(String idOperazione) {
        this.idOperazione = idOperazione;
    }

}
