package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DTO per il payload della simulazione VariazioneTemporanea della carta di debito
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaDebitoVariazioneTemporaneaSimulationPayload {

    /**
     * Every value is kept as the raw string the server sent. Nothing here parses, checks or
     * defaults it, so each getter may return null.
     */
    @JsonProperty("esito")
    private String esito;
    @JsonProperty("noticeUnique")
    private String noticeUnique;
    @JsonProperty("idOp")
    private String idOperazione;


    /**
     * @return The esito
     */
    @JsonProperty("esito")
    public String getEsito() {
        return esito;
    }

    /**
     * @param esito The esito
     */
    @JsonProperty("esito")
    public void setEsito(String esito) {
        this.esito = esito;
    }

    /**
     * @return The noticeUnique
     */
    @JsonProperty("noticeUnique")
    public String getNoticeUnique() {
        return noticeUnique;
    }

    /**
     * @param noticeUnique The noticeUnique
     */
    @JsonProperty("noticeUnique")
    public void setNoticeUnique(String noticeUnique) {
        this.noticeUnique = noticeUnique;
    }

    /**
     * @return The idOperazione
     */
    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }

    /**
     * @param idOperazione The idOperazione
     */
    @JsonProperty("idOperazione")
    public void setIdOperazione(String idOperazione) {
        this.idOperazione = idOperazione;
    }

}
