/*
 * Holds the payload of the simulation reply: esito, noticeUnique and an operation id, all strings.
 * Jackson fills it from the keys named below, ignores any others and leaves null fields out when
 * writing.
 */
package com.velvonia.model.networking.services.rinnovocarta.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRinnovoCartaSimulationPayload {

    @JsonProperty("esito")
    private String esito;

    @JsonProperty("noticeUnique")
    private String noticeUnique;

    /**
     * On read, either "idOperazione" or "idOp" fills this field. On write it always goes out as
     * "idOperazione", so a reply that used "idOp" is not echoed back under that key.
     */
    @JsonProperty("idOperazione")
    @JsonAlias("idOp")
    private String idOperazione;

    @JsonProperty("esito")
    public String getEsito() {
        return esito;
    }

    @JsonProperty("esito")
    public void setEsito(final String esito) {
        this.esito = esito;
    }

    @JsonProperty("noticeUnique")
    public String getNoticeUnique() {
        return noticeUnique;
    }

    @JsonProperty("noticeUnique")
    public void setNoticeUnique(final String noticeUnique) {
        this.noticeUnique = noticeUnique;
    }

    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }

    @JsonProperty("idOperazione")
    public void setIdOperazione(final String idOperazione) {
        this.idOperazione = idOperazione;
    }
}
